/*
 * Holds one EUser in a public user field, which starts null until assigned.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EUser;

public class ResLogin {
	public EUser user;
	public ResLogin() {
	}
	
}
