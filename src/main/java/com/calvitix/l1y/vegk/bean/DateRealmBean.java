package com.calvitix.l1y.vegk.bean;

import io.realm.RealmObject;

/**
 * One record per day that has media (Realm model). dateTimeStr is "yyyy年MM月dd日".
 */
public class DateRealmBean extends RealmObject {
    public long dateTime;
    public String dateTimeStr;
    public String mediaType;

    public void realmSet$dateTime(long dateTime) { this.dateTime = dateTime; }
    public String realmGet$dateTimeStr() { return dateTimeStr; }
    public void realmSet$dateTimeStr(String dateTimeStr) { this.dateTimeStr = dateTimeStr; }
    public void realmSet$mediaType(String mediaType) { this.mediaType = mediaType; }
}
