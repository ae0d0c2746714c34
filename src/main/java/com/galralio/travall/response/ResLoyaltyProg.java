/*
 * Holds a status string and a user_loyalty_action_id, both public and initially null.
 */
package com.galralio.travall.response;

public class ResLoyaltyProg {
	public String status;
	public Integer user_loyalty_action_id;

	public ResLoyaltyProg() {
	}

}
