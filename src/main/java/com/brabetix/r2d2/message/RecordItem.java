/*
 * A plain mutable holder for one record's text fields, a sequence number and a flag. Unset strings
 * stay null and sequence stays 0.
 */
package com.brabetix.r2d2.message;

/**
 * One entry of a RecordListMessage, filled in wire order by its parser.
 */
public final class RecordItem {
    public String id;
    public String code;
    public String date;
    public String time;
    public String title;
    public String source;
    public String category;
    public int sequence;
    public String detail;
    public String reference;
    public boolean flag;
}
