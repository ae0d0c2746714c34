/*
 * Minimal video record: an id and a path.
 */
package com.galralio.travall.data;

public class ESecondVideo {
    public Integer id;
    public String path;
}
