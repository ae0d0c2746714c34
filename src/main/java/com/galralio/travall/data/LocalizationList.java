/*
 * Serializable location entry with name, media, coordinates, parent and continent ids, category
 * ids, and flags for deletion, root status, activity and whether it has places.
 */
package com.galralio.travall.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalizationList implements Serializable {
    public String name;
    public Integer id;
    public String image;
    public String video;
    public Double lat;
    public Double lon;
    public String background;
    public Integer parent_id;
    public ArrayList<Integer> categories;
    public Integer continent_id;
    public Boolean is_deleted;
    public String deleted_date;
    public Boolean isRoot;
    public Boolean active;
    public Boolean havePlaces;



}
