/*
 * Carries an update flag, a file path and an int position, all set by its only constructor.
 */
package com.calvitix.l1y.vegk.bean;

public class UpdateMapEvent {

    public UpdateMapEvent(boolean isUpdate, String filePath, int position) {
        this.isUpdate = isUpdate;
        this.filePath = filePath;
        this.position = position;
    }

    public boolean isUpdate;
    public String filePath;
    public int position;


}
