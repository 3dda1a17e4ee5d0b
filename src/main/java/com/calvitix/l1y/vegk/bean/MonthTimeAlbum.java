package com.calvitix.l1y.vegk.bean;

/**
 * A row of the month view: a year header (type "title", year set) or a month row (type "body",
 * year null). Count is kept as text.
 */
public class MonthTimeAlbum {
    public String year;
    public String type;
    public String month;
    public String count;
    public String coverPath;

    public MonthTimeAlbum(String year, String type) {
        this.year = year;
        this.type = type;
    }

    public MonthTimeAlbum(String type, String month, String count, String coverPath) {
        this.type = type;
        this.month = month;
        this.count = count;
        this.coverPath = coverPath;
    }
}
