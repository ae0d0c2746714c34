/*
 * Category record with a parent id, root and deletion flags, and id lists of child categories,
 * places and facilities.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class ECategory implements Cloneable {
    public Integer cat_id;
    public String name;
    public String pin;
    public String image;
    public String thumbnail;
    public Integer parent_id;
    public Boolean isRoot;
    public Boolean is_deleted;
    public String deleted_date;
    public ArrayList<Integer> categories;
    public ArrayList<Integer> placeIds;
    public ArrayList<Integer> facilityList;
    /**
     * Shallow copy via Object.clone: the clone shares the same ArrayList instances, so editing a
     * list through one object changes the other.
     */
    @Override
    public ECategory clone() throws CloneNotSupportedException {
       return (ECategory) super.clone();
    }

}
