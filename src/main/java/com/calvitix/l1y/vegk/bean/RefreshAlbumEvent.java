/*
 * Carries an album name and an isFilter flag, both set at construction.
 */
package com.calvitix.l1y.vegk.bean;

public class RefreshAlbumEvent {

    public String albumName;
    public boolean isFilter;

    public RefreshAlbumEvent(String albumName, boolean isFilter) {
        this.albumName = albumName;
        this.isFilter = isFilter;
    }

}
