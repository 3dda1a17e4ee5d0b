/*
 * Pairs a checked flag with either an image path, with an optional time string, or a PhotoInfo;
 * each constructor sets only its own fields and leaves the rest null.
 */
package com.calvitix.l1y.vegk.bean;

public class SelectPhoto {

    public boolean isChecked;
    public String imgPath;
    public String time;
    public PhotoInfo photoInfo;

    public SelectPhoto(boolean isChecked, String imgPath, String time) {
        this.isChecked = isChecked;
        this.imgPath = imgPath;
        this.time = time;
    }

    public SelectPhoto(boolean isChecked, String imgPath) {
        this.isChecked = isChecked;
        this.imgPath = imgPath;
    }

    public SelectPhoto(boolean isChecked, PhotoInfo photoInfo) {
        this.isChecked = isChecked;
        this.photoInfo = photoInfo;
    }
}
