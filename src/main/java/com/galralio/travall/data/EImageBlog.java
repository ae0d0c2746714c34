/*
 * Serializable image attached to a blog post, with thumbnail and full URLs and a press_id.
 */
package com.galralio.travall.data;

import java.io.Serializable;

public class EImageBlog implements Serializable {
    public Integer id;
    public String thumb_url;
    public String url;
    public String date_created;
    public String date_updated;
    public Integer press_id;
}
