package com.calvitix.l1y.vegk.bean;

/**
 * EventBus event carrying one flag set at construction.
 */
public class CleanCacheEvent {
    public CleanCacheEvent(boolean isCleaned) {
        this.isCleaned = isCleaned;
    }

    public boolean isCleaned;
}
