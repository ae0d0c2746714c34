/*
 * Uploaded video record with timestamps, thumbnail, URL, hashtags, rating average and count, and
 * the owning user and place ids.
 */
package com.galralio.travall.data;

import java.sql.Timestamp;

public class Evideo {
    public Integer id;
    public String title;
    public Timestamp date_created;
    public Timestamp date_updated;
    public String description;
    public String thumb;
    public String url;
    public String hashtags;
    public Float rating_avg;
    public Integer rating_count;
    public Integer user_id;
    public Integer place_id;
}
