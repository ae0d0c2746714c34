/*
 * Declares an empty adapter class with no members or behavior.
 */
package com.galralio.travall.adapters;

public class SearchHashtagAdapter{
}
