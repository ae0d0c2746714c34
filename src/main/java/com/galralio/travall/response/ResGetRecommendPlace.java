/*
 * Wraps a list of EPlace recommendations in one public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EPlace;

import java.util.ArrayList;

public class ResGetRecommendPlace {
	public  ArrayList<EPlace> response;
	public  ResGetRecommendPlace() {
	}
}
