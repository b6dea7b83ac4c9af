/*
 * Display and download state for one pattern in the store list, filled from the server response.
 * State and progress can be changed so a download's status can be written back onto the item.
 */
package com.calnozo.locker.activity.password.pattern.download;

import android.app.DownloadManager;

import java.io.Serializable;

public class PatternItem implements Serializable {

    /**
     * Stored as a long, but the full constructor takes an int, which PatternResponseListener fills
     * with the item's position in the response.
     */
    private long id;
    private String title, pattern, preview, icon, sku;
    private boolean applied, free;
    private int state, progress;

    /**
     * Leaves every field at its default, so state is 0 here rather than pending.
     */
    public PatternItem() {

    }

    public PatternItem(int id, String title, String pattern, String preview, String icon,
            boolean free, String sku) {
        this.id = id;
        this.title = title;
        this.pattern = pattern;
        this.preview = preview;
        this.icon = icon;
        this.free = free;
        this.sku = sku;
        // New items start as pending with progress 0, the same values cancelDownload reports for a
        // removed download.
        state = DownloadManager.STATUS_PENDING;
        progress = 0;
    }

    public String getTitle() {
        return title;
    }

    public String getPattern() {
        return pattern;
    }

    public String getPreview() {
        return preview;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
