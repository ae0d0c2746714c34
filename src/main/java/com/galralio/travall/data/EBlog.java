/*
 * Serializable blog post record with text, media links and EImageBlog images; date_created is a
 * String while date_updated is a Timestamp.
 */
package com.galralio.travall.data;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;

public class EBlog implements Serializable {
    public Integer id;
    public String title;
    public String keywords;
    public String short_description;
    public String description;
    public String date_created;
    public Timestamp date_updated;
    public String link;
    public String video_url;
    public String player_url;
    public ArrayList<EImageBlog> images;

}
