/*
 * Describes one scanned media file with its paths, time fields, visibility flags and album links.
 * Realm stores it, and it is also sent between components as a Parcelable and serialised with
 * Gson. The adapters' queries filter on isHide, isSecret and isBackup, match location exactly,
 * test personalDirectory by substring and sort by fileTime, while the list adapters read type to
 * tell header rows from photo cells. The Parcelable form writes eighteen fields in one order, and
 * the Parcel constructor mirrors that order.
 */
package com.calvitix.l1y.vegk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * One scanned image or video (Realm model, also Parcelable and stored as JSON with Gson).
 * fileTimeStr ("yyyy年MM月dd日") is the grouping key shared with DateRealmBean.dateTimeStr.
 */
public class PhotoInfo extends RealmObject implements Parcelable {
    public String fileId;
    public String filePath;
    public String originalPath;
    public String fileName;
    public String fileDes;
    /**
     * The personal album query sorts on this value in descending order to put the newest photo
     * first and to pick the fallback cover.
     */
    public long fileTime;
    /** "image" or "video" */
    public String fileType;
    public String fileTimeStr;
    public String year;
    public String month;
    public String day;
    public String week;
    /**
     * Setting any of these three flags to true drops the photo from both the place count and the
     * personal album list, since those queries keep only rows where all three flags are false.
     */
    public boolean isBackup;
    public boolean isHide;
    public boolean isSecret;
    /** Last segment of the file's parent directory. */
    public String parentDirectory;
    /** Gson JSON array of the personal album names holding this photo. */
    public String personalDirectory;
    /**
     * Matched exactly against LocationInfo.location when a place's photos are counted.
     */
    public String location;

    /**
     * Not persisted and not parcelled. "title" marks an unmanaged date header row in the lists.
     */
    public String type;

    /**
     * Realm needs a public no-argument constructor. The same constructor also serves unmanaged
     * objects such as header rows, which carry only type and fileTimeStr.
     */
    public PhotoInfo() {
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This field order is the wire format. The Parcel constructor reads the same eighteen
        // values in the same sequence, so a new field has to be added at the same place in both
        // methods.
        parcel.writeString(fileId);
        parcel.writeString(filePath);
        parcel.writeString(originalPath);
        parcel.writeString(fileName);
        parcel.writeString(fileDes);
        parcel.writeLong(fileTime);
        parcel.writeString(fileType);
        parcel.writeString(fileTimeStr);
        parcel.writeString(year);
        parcel.writeString(month);
        parcel.writeString(day);
        parcel.writeString(week);
        // Booleans travel as single bytes, 1 for true and 0 for false.
        parcel.writeByte(isBackup ? (byte) 1 : (byte) 0);
        parcel.writeByte(isHide ? (byte) 1 : (byte) 0);
        parcel.writeByte(isSecret ? (byte) 1 : (byte) 0);
        parcel.writeString(parentDirectory);
        parcel.writeString(personalDirectory);
        // type is not written. A header row sent through a Parcel therefore arrives with type
        // null, and the adapters treat it as a photo cell.
        parcel.writeString(location);
    }

    /** Reads in the order writeToParcel writes. */
    public PhotoInfo(Parcel parcel) {
        fileId = parcel.readString();
        filePath = parcel.readString();
        originalPath = parcel.readString();
        fileName = parcel.readString();
        fileDes = parcel.readString();
        fileTime = parcel.readLong();
        fileType = parcel.readString();
        fileTimeStr = parcel.readString();
        year = parcel.readString();
        month = parcel.readString();
        day = parcel.readString();
        week = parcel.readString();
        // Any nonzero byte reads as true, which mirrors the 1/0 bytes written above.
        isBackup = parcel.readByte() != 0;
        isHide = parcel.readByte() != 0;
        isSecret = parcel.readByte() != 0;
        parentDirectory = parcel.readString();
        personalDirectory = parcel.readString();
        location = parcel.readString();
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            // Returns an array of nulls of the given length.
            return new PhotoInfo[size];
        }
    };
    //endregion

    public void realmSet$fileId(String fileId) { this.fileId = fileId; }
    /**
     * Plain accessors over the public fields. The adapters' Realm queries name fields as strings,
     * such as "isHide", "location" and "fileTime", so renaming a field also means updating those
     * strings.
     */
    public String realmGet$filePath() { return filePath; }
    public void realmSet$filePath(String filePath) { this.filePath = filePath; }
    public String realmGet$originalPath() { return originalPath; }
    public void realmSet$originalPath(String originalPath) { this.originalPath = originalPath; }
    public String realmGet$fileName() { return fileName; }
    public void realmSet$fileName(String fileName) { this.fileName = fileName; }
    public String realmGet$fileDes() { return fileDes; }
    public void realmSet$fileDes(String fileDes) { this.fileDes = fileDes; }
    public long realmGet$fileTime() { return fileTime; }
    public void realmSet$fileTime(long fileTime) { this.fileTime = fileTime; }
    public String realmGet$fileType() { return fileType; }
    public void realmSet$fileType(String fileType) { this.fileType = fileType; }
    public String realmGet$fileTimeStr() { return fileTimeStr; }
    public void realmSet$fileTimeStr(String fileTimeStr) { this.fileTimeStr = fileTimeStr; }
    public void realmSet$year(String year) { this.year = year; }
    public void realmSet$month(String month) { this.month = month; }
    public void realmSet$day(String day) { this.day = day; }
    public void realmSet$week(String week) { this.week = week; }
    public void realmSet$isBackup(boolean isBackup) { this.isBackup = isBackup; }
    public void realmSet$isHide(boolean isHide) { this.isHide = isHide; }
    public void realmSet$isSecret(boolean isSecret) { this.isSecret = isSecret; }
    public String realmGet$parentDirectory() { return parentDirectory; }
    public void realmSet$parentDirectory(String parentDirectory) { this.parentDirectory = parentDirectory; }
    /**
     * Returns the raw JSON array text, not a parsed list. The substring match in
     * PersonalAlbumAdapter runs against this text.
     */
    public String realmGet$personalDirectory() { return personalDirectory; }
    public void realmSet$personalDirectory(String personalDirectory) { this.personalDirectory = personalDirectory; }
    public void realmSet$location(String location) { this.location = location; }
}
