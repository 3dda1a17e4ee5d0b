/*
 * Models a photo-square entry that is stored with Realm and can also be passed through an Android
 * Parcel. Fields are reached through the realmGet$/realmSet$ accessors so that a managed Realm
 * proxy, which overrides them, serves the stored values. The parcel writer and reader use those
 * accessors in one fixed order. The ad fields item_type and adTypeBean are not parcelled, so after
 * a round trip they are 0 and null.
 */
package com.calvitix.l1y.vegk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.com_calvitix_l1y_vegk_bean_SquarePhotoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class SquarePhoto extends RealmObject implements Parcelable , com_calvitix_l1y_vegk_bean_SquarePhotoRealmProxyInterface {
     public int id;
     public String title;
     public String type;
     public boolean isFollow;
     public int photoCount;
     public int followCount;
     public long followTime;
     public String followAvatar;

    public int item_type; // 广告类型
    public AdTypeBean adTypeBean; 

    /**
     * Builds an ad entry; the photo fields keep their defaults of 0, null and false.
     */
    public SquarePhoto(int item_type, AdTypeBean adTypeBean) {
        // A proxy instance needs its Realm context injected before any field is touched, so each
        // of the three constructors does this check first.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.item_type = item_type;
        this.adTypeBean = adTypeBean;
    }

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public SquarePhoto() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //region Parcelable
    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order (id, title, type, isFollow, photoCount, followCount, followTime,
        // followAvatar) must match the reads in the Parcel constructor exactly, because swapping
        // two entries shifts every value after them.
        parcel.writeInt(realmGet$id());
        parcel.writeString(realmGet$title());
        parcel.writeString(realmGet$type());
        // A boolean goes out as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte(realmGet$isFollow() ? (byte) 1 : (byte) 0);
        parcel.writeInt(realmGet$photoCount());
        parcel.writeInt(realmGet$followCount());
        parcel.writeLong(realmGet$followTime());
        parcel.writeString(realmGet$followAvatar());
    }

    /**
     * Restores the eight parcelled fields in write order, while item_type stays 0 and adTypeBean
     * stays null.
     */
    public SquarePhoto(Parcel parcel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(parcel.readInt());
        realmSet$title(parcel.readString());
        realmSet$type(parcel.readString());
        realmSet$isFollow(parcel.readByte() != 0);
        realmSet$photoCount(parcel.readInt());
        realmSet$followCount(parcel.readInt());
        realmSet$followTime(parcel.readLong());
        realmSet$followAvatar(parcel.readString());
    }

    /**
     * Android rebuilds instances through this CREATOR; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<SquarePhoto> CREATOR = new Parcelable.Creator<SquarePhoto>() {

        @Override
        public SquarePhoto createFromParcel(Parcel in) {
            return new SquarePhoto(in);
        }

        @Override
        public SquarePhoto[] newArray(int size) {
            return new SquarePhoto[size];
        }
    };
    //endregion

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public boolean realmGet$isFollow() {
        return isFollow;
    }

    @Override
    public void realmSet$isFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public int realmGet$photoCount() {
        return photoCount;
    }

    @Override
    public void realmSet$photoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    @Override
    public int realmGet$followCount() {
        return followCount;
    }

    @Override
    public void realmSet$followCount(int followCount) {
        this.followCount = followCount;
    }

    @Override
    public long realmGet$followTime() {
        return followTime;
    }

    @Override
    public void realmSet$followTime(long followTime) {
        this.followTime = followTime;
    }

    @Override
    public String realmGet$followAvatar() {
        return followAvatar;
    }

    @Override
    public void realmSet$followAvatar(String followAvatar) {
        this.followAvatar = followAvatar;
    }
}
