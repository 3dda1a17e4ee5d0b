package com.calvitix.l1y.vegk.bean;

import io.realm.RealmObject;

/**
 * A folder name met while scanning (Realm model). The category popups list these.
 */
public class AlbumCategory extends RealmObject {
    public String albumName;
    public long createTime;

    public String realmGet$albumName() { return albumName; }
    public void realmSet$albumName(String albumName) { this.albumName = albumName; }
    public void realmSet$createTime(long createTime) { this.createTime = createTime; }
}
