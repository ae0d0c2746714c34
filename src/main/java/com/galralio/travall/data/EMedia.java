/*
 * Holds a list of EImages and a list of Evideo side by side.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class EMedia {
    public ArrayList<EImages> images;
    public ArrayList<Evideo> videos;
}
