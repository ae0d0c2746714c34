/*
 * Holds account and profile values as public fields with no logic or checks; every field starts
 * null except is_fb.
 */
package com.galralio.travall.response;

public class ResAuth {
	public Integer id;
    public String f_name;
    public String l_name;
	public String  email;
	public String  image;
    public String  website;
    public String  phone;
    public String  bio;
    public Integer points;
    public Integer discount;
    public Integer is_blocked;
    public Integer active;
    public Integer user_id;
    public String  session_id;
	public String token;
	public String logo;
	public String business_name;
    public String  link;
	public String login; 
    /**
     * Starts at 0 rather than null, so readers get a value even when none was set.
     */
    public Integer is_fb=0;
			
   
}
