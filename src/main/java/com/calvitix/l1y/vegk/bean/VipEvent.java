/*
 * Carries one isVip flag, set when the event is constructed.
 */
package com.calvitix.l1y.vegk.bean;

public class VipEvent {
    public VipEvent(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isVip;
}
