/*
 * Holds registration results, namely ids, session, token and a nested ResAuth user_info, with no
 * logic.
 */
package com.galralio.travall.response;

public class ResRegistration {
   public Integer userid;
   public String session_id;
   public Integer user_id;
    public String token;
    public ResAuth user_info;
    public ResRegistration() {
	}

}
