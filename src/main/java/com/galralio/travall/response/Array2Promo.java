/*
 * Wraps a list of ResPromotions in one public field, with no behavior.
 */
package com.galralio.travall.response;

import java.util.ArrayList;

public class Array2Promo {
    public ArrayList<ResPromotions> array;
    public Array2Promo() {
    }
}
