/*
 * Old and new password pair for a password change request.
 */
package com.galralio.travall.request;

public class ReqChangePassword {
	public String old_pass;
	public String new_pass;

}
