/*
 * Wraps a list of category ids under the single field cat_id.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class ESaveCatIds {
    public ArrayList<Integer> cat_id;
}
