/*
 * Wraps EVouchers entries in a list field named promotions, not response.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EVouchers;

import java.util.ArrayList;

public class ResGetVouchers {
	public  ArrayList<EVouchers> promotions;
}
