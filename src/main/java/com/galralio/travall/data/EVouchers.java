/*
 * Discount voucher for a place, with start and end timestamps, a percentage, and days, type and
 * terms kept as text.
 */
package com.galralio.travall.data;

import java.sql.Timestamp;

public class EVouchers {

    public Integer id;
    public Integer place_id;
    public String title;
    public Timestamp start;
    public Timestamp end;
    public Integer percentage;
    public String days;
    public String place;
    public String type;
    public String terms;
}
