/*
 * Wraps a list of EUser entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EUser;

import java.util.ArrayList;

public class ResGetUsers {
	public  ArrayList<EUser> response;
}
