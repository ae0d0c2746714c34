/*
 * Wraps a list of EUser entries in one public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EUser;

import java.util.ArrayList;

public class ResGetFollowers {
	public  ArrayList<EUser> response;
}
