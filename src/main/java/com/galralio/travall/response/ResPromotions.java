/*
 * Groups a list of EPromoutions under one name_date string; Array2Promo holds lists of these.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EPromoutions;

import java.util.ArrayList;

public class ResPromotions {

	public ArrayList<EPromoutions> promotions;
	public String name_date;

	public ResPromotions(){

	}
}
