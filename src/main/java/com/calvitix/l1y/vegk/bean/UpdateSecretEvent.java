/*
 * Carries one isShow flag, set when the event is constructed.
 */
package com.calvitix.l1y.vegk.bean;

public class UpdateSecretEvent {
    public UpdateSecretEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}
