/*
 * Plain holder for one lock-screen card, filled through setters and read by LockscreenCards when
 * it builds card views. Type selects the layout, priority decides whether the card is shown at
 * all, and the title, description and footer getters return an empty string instead of null so
 * they can go straight into TextViews.
 */
package com.calnozo.locker.lockscreen.suggest;

import java.util.List;

public class CardData {

    /**
     * Read by LockscreenCards.createItemView: 0 text, 1 image, 2 banner, 3 gallery.
     */
    private int type;
    private List<ImageItem>             images;
    private String                      title;
    private String                      label;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String                      url;
    /**
     * LockscreenCards.render builds a view only for cards whose priority is 5; any other value
     * skips the card.
     */
    private int                         priority;
    private String footer;
    private String description;
    private String badge;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Shown as the card's countView badge text, so 0 displays as "0".
     */
    private int count;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String summary;

    public int   getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public String getTitle() {
        return null != title ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDescription() {
        return null != description ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFooter() {
        return null != footer ? footer : "";
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }
}
