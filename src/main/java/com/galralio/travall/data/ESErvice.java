/*
 * Record with a user token, place and user ids, and several short text fields.
 */
package com.galralio.travall.data;

public class ESErvice {
    public String  user_token ;
    public Integer place_id ;
    public String tit;
    public String f_ht ;
    public String desc;
    public String title;
    public Integer user_id;
}
