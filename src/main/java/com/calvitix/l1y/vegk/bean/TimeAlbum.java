/*
 * Holds year, size and album as strings, all passed to the single constructor.
 */
package com.calvitix.l1y.vegk.bean;

public class TimeAlbum {
    public TimeAlbum(String year, String size,String album) {
        this.year = year;
        this.size = size;
        this.album = album;
    }

    public String year;
    public String size;
    public String album;
}
