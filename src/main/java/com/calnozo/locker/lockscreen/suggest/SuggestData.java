/*
 * Pairs the keyword shown above the suggestion panel with its candidate entries; SuggestionPanel
 * picks ten at random, so fewer than ten show the loading view.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.util.SparseArray;

public class SuggestData {
    private String                  keyword;
    private SparseArray<NewsItem>   items;

    public SparseArray<NewsItem> getItems() {
        return items;
    }

    public void setItems(SparseArray<NewsItem> items) {
        this.items = items;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
