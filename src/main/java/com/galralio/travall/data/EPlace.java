/*
 * Place record with coordinates, parent and category ids, booking contacts, refusal state,
 * ratings, distance and images.
 */
package com.galralio.travall.data;

import java.sql.Timestamp;
import java.util.ArrayList;

public class EPlace {
    public Integer id;
    public String title;
    public Double lat;
    public Double lon;
    public Timestamp created_date;
    public Timestamp updated_date;
    public String url;
    public Integer parent;
    public Integer cat_id;
    public Integer active;
    public Integer place_id;
    public String hashtag;
    public String booking_link;
    public String booking_phone;
    public String booking_email;
    public String booking_type;
    public String booking;
    public String description;
    public String rating;
    public Integer is_refused;
    public String refused_reason;
    /**
     * The only field with a default: user_id starts at 0 rather than null, so unboxing it before
     * it is set does not throw.
     */
    public Integer user_id = 0;


    public String place_image;
    public String place_title;
    public String rating_avg;
    public Double distance;
    public ArrayList<EImages> images;
    public Integer localization_id;
    public String active_facilities;
}
