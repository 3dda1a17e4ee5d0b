package com.calvitix.l1y.vegk.bean;

/**
 * EventBus event carrying one flag set at construction.
 */
public class BackupEvent {
    public BackupEvent(boolean isBackup) {
        this.isBackup = isBackup;
    }

    public boolean isBackup;
}
