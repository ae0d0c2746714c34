/*
 * Email address for a forgotten-password request.
 */
package com.galralio.travall.request;

public class ReqForgotPassword {
	public String email;
}
