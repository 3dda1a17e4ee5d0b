/*
 * Carries one isUpdate flag, set when the event is constructed.
 */
package com.calvitix.l1y.vegk.bean;

public class UpdatePersonalEvent {

    public UpdatePersonalEvent(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean isUpdate;

}
