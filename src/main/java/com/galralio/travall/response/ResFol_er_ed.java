/*
 * Holds followers and followees as strings rather than numbers; both start null.
 */
package com.galralio.travall.response;

public class ResFol_er_ed {
	public String followers;
	public String followees;

	public ResFol_er_ed() {
	
	}
	
}
