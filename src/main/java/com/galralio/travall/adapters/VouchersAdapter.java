/*
 * Declares a class with no members, so it holds no state and has no behavior.
 */
package com.galralio.travall.adapters;

public class VouchersAdapter   {
}
