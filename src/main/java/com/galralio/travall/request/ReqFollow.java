/*
 * Single user id naming the user a follow action targets.
 */
package com.galralio.travall.request;

public class ReqFollow {
	public Integer user_id;
}
