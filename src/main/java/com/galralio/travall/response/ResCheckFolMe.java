/*
 * Carries a single Integer response field, which stays null until assigned.
 */
package com.galralio.travall.response;

public class ResCheckFolMe {
	public  Integer response;

	public ResCheckFolMe() {
	}
	
}
