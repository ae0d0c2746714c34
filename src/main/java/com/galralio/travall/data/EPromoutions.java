/*
 * Promotion tied to a place, with its date range as strings, the place title, image, coordinates,
 * distance and a list of EDays time windows.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class EPromoutions {
    public String title;
    public String descr;
    public String dt_from;
    public String dt_to;
    public String place_img;
    public Double place_lat;
    public Double place_lon;
    public String place_title;
    public Double distance;
    public Integer place;
    public ArrayList<EDays> days;
}
