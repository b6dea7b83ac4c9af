/*
 * Click handler for one coloured text tile in the suggestion panel: it chooses a target URL and
 * hands it, with the item's title and image URL, to SuggestionPanel.openResult.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.text.TextUtils;
import android.view.View;

import com.calnozo.locker.utils.TimeUtils;

class TileClickListener implements View.OnClickListener {
    final SuggestionPanel owner;
    final NewsItem item;

    TileClickListener(SuggestionPanel owner, NewsItem newsItem) {
        this.owner = owner;
        this.item = newsItem;
    }

    @Override
    public void onClick(View v) {
        String clickUrl = TimeUtils.buildSearchUrl(owner.query, item.getTitle());
        // An item with a non-empty query whose category equals the panel's defaultType opens that
        // query instead of the built URL; a null category reaches equals only when the query is
        // non-empty, and then throws.
        if (!TextUtils.isEmpty(item.getQuery()) && item.getCategory().equals(owner.defaultType)) {
            clickUrl = item.getQuery();
        }
        owner.openResult(clickUrl, item.getTitle(), item.getImageUrl());
    }
}
