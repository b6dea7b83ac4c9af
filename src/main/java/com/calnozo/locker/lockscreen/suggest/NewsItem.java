/*
 * Mutable holder for one suggestion entry that SuggestionPanel shows as an image card or a
 * coloured tile. Title is the visible text and the search term, imageUrl is the card picture and
 * is also sent with the search report, loaded decides whether the image grid is used, and category
 * with query lets an entry open its own query instead of a built search URL.
 */
package com.calnozo.locker.lockscreen.suggest;

public class NewsItem {
    /**
     * SuggestionPanel uses the image-card grid only when the first nine picked entries all have
     * this set.
     */
    private boolean loaded;
    private String  title;
    private String  imageUrl;
    private String  link;
    private int     position;
    private String  category;
    private boolean sponsored = false;
    private boolean highlighted = false;
    private String query;

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getQuery() {
        return query;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getCategory() {
        return category;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
