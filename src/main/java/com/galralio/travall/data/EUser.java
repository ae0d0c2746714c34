/*
 * User profile record with names, contact details, images, auth token, points, rating and business
 * fields.
 */
package com.galralio.travall.data;

public class EUser {
    public Integer id;
    public String email;
    public String f_name;
    public String l_name;
    /**
     * Blocked and active flags are Integer values, not Boolean.
     */
    public Integer is_blocked;
    public String link;
    public String image;
    public String logo;
    public String login;
    public Integer active;
    public String bio;
    public String token;
    public Integer points;
    public Double rating;
    public String phone;
    public String website;
    public Integer discount;
    public String business_name;
    public Integer user_id;


}
