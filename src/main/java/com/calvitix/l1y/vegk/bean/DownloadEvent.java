package com.calvitix.l1y.vegk.bean;

/**
 * EventBus event carrying one flag set at construction.
 */
public class DownloadEvent {
    public DownloadEvent(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public boolean isDownload;
}
