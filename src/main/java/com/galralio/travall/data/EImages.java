/*
 * Image or video path entry; main marks the primary one.
 */
package com.galralio.travall.data;

public class EImages {
    public Integer id;
    public String path;
    public String video_path;
    public Boolean main;
}
