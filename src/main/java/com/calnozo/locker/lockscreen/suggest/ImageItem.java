/*
 * Holds one image URL for a card; LockscreenCards loads it into an ImageView.
 */
package com.calnozo.locker.lockscreen.suggest;

public class ImageItem {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
