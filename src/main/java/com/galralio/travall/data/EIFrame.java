/*
 * Embed record holding a string id, embed markup and the source video file size.
 */
package com.galralio.travall.data;

public class EIFrame {
    public String id;
    public String embed_code;
    public Integer source_video_file_size;
}
