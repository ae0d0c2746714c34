/*
 * Wraps a list of sort keys as strings under sort_by.
 */
package com.galralio.travall.data;

import java.util.ArrayList;

public class ESortBy {
    public ArrayList<String> sort_by;
}
