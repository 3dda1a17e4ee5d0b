package com.calvitix.l1y.vegk.bean;

/**
 * The day's free reward-ad state, stored as JSON under SP "freeJson".
 */
public class FreeAdData {
    public String date;
    public boolean isReward;

    public FreeAdData(String date, boolean isReward) {
        this.date = date;
        this.isReward = isReward;
    }
}
