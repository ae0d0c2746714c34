/*
 * Video entry for the home feed, combining the video's own fields with its uploader's names and
 * images and, in the place_ prefixed fields, the place it belongs to.
 */
package com.galralio.travall.data;

public class EHomeVideo {
    public Integer id;
    public Integer status;
    public String title;
    public String description;
    public String thumb;
    public String url;
    public Double place_lat;
    public Double place_lon;
    public String hashtags;
    public Integer user_id;
    public Integer place_id;
    public Integer rating_count;
    /**
     * Average rating is kept as a String here, unlike the Float used in Evideo.
     */
    public String rating_avg;
    public String user_image;
    public String user_logo;
    public String user_f_name;
    public String user_l_name;

    public Integer place_localization_id;
    public Integer place_active;
    public String place_hashtag;
    public String place_title;
    public String place_description;
    public String place_booking_link;
    public String place_booking_phone;
    public String place_booking_email;

}
