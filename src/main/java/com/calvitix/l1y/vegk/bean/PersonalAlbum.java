/*
 * Holds a user album's name, creation time and optional cover path. Realm persists it, and it
 * travels between components as a Parcelable whose three fields are written and read in one fixed
 * order.
 */
package com.calvitix.l1y.vegk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * A user-made album (Realm model, also Parcelable). Photos name it in PhotoInfo.personalDirectory.
 */
public class PersonalAlbum extends RealmObject implements Parcelable {
    public String albumName;
    public long createTime;
    /** Cover path; null means the album's newest photo is shown. */
    public String albumImg;

    /**
     * Realm needs a public no-argument constructor to create instances of the model.
     */
    public PersonalAlbum() {
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is name, time, cover. The Parcel constructor must read in exactly this order,
        // or values land in the wrong fields.
        parcel.writeString(albumName);
        parcel.writeLong(createTime);
        parcel.writeString(albumImg);
    }

    public PersonalAlbum(Parcel parcel) {
        albumName = parcel.readString();
        createTime = parcel.readLong();
        albumImg = parcel.readString();
    }

    public static final Parcelable.Creator<PersonalAlbum> CREATOR = new Parcelable.Creator<PersonalAlbum>() {
        @Override
        public PersonalAlbum createFromParcel(Parcel in) {
            return new PersonalAlbum(in);
        }

        @Override
        public PersonalAlbum[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Creator contract expects.
            return new PersonalAlbum[size];
        }
    };
    //endregion

    public String realmGet$albumName() { return albumName; }
    public void realmSet$albumName(String albumName) { this.albumName = albumName; }
    public void realmSet$createTime(long createTime) { this.createTime = createTime; }
    public String realmGet$albumImg() { return albumImg; }
    public void realmSet$albumImg(String albumImg) { this.albumImg = albumImg; }
}
