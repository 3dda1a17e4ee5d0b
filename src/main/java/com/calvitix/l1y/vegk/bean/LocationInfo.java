package com.calvitix.l1y.vegk.bean;

import io.realm.RealmObject;

/**
 * A place that photos were taken at (Realm model). imgAlbum is the place's cover path.
 */
public class LocationInfo extends RealmObject {
    public String location;
    public String imgAlbum;

    public String realmGet$location() { return location; }
    public void realmSet$location(String location) { this.location = location; }
    public String realmGet$imgAlbum() { return imgAlbum; }
    public void realmSet$imgAlbum(String imgAlbum) { this.imgAlbum = imgAlbum; }
}
