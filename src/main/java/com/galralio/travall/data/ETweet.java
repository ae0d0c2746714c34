/*
 * Comment entry with author name and profile URL; is_twitt flags it as a tweet.
 */
package com.galralio.travall.data;

public class ETweet {
    public Integer id;
    public String date;
    public String comment;
    public String name;
    public String user_profile_url;
    public Boolean is_twitt;
}
