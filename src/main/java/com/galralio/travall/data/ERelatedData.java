/*
 * Bundles related places, user videos and promotions into one object.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class ERelatedData {
    public ArrayList<EPlace> places;
    public ArrayList<EHomeVideo> video_of_users;
    public ArrayList<EPromoutions> promotions;
}
