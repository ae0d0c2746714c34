/*
 * One day's time window, with the day and its from/to times as strings.
 */
package com.galralio.travall.data;

public class EDays {
    public String day;
    public String time_from;
    public String time_to;
}
