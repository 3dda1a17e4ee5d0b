package com.calvitix.l1y.vegk.bean;

import java.io.Serializable;

/**
 * Tells DetailActivity which photo list to page through (extra "photo_category").
 * type: main_photo, secret_space, video_album, location, photo_day, screenShot, backups,
 * personal_album or "".
 */
public class PhotoJsonBean implements Serializable {
    public String type;
    /** main_photo only: limit to the folder named by albumCategory. */
    public boolean isFilter;
    /** Folder name (main_photo) or personal album name (personal_album). */
    public String albumCategory;
    public String location;

    public PhotoJsonBean(String type, boolean isFilter, String albumCategory) {
        this.type = type;
        this.isFilter = isFilter;
        this.albumCategory = albumCategory;
    }

    public PhotoJsonBean(String type, String location) {
        this.type = type;
        this.location = location;
    }
}
