/*
 * Parses a hotwords JSON response into a SuggestData and reports it to FeedManager. Each element
 * of "items_data" becomes a NewsItem keyed by its array index, and "card_title" becomes the
 * keyword. Code 200 goes out only when the JSON parsed and at least one item was built; otherwise
 * the code is 403.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class HotwordsResponseListener implements Response.Listener<String> {
    final FeedManager feedManager;

    HotwordsResponseListener(FeedManager feedManager) {
        this.feedManager = feedManager;
    }

    @Override
    public void onResponse(String response) {
        // An empty or null body delivers nothing, so no callback is called for it.
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = null;
            SuggestData searchwords = null;
            SparseArray<NewsItem> newsItemList = null;
            // Any parse exception is swallowed, and the outcome is then decided by whether json
            // and newsItemList were assigned before it.
            try {
                json = new JSONObject(response);

                searchwords = new SuggestData();

                // Without "items_data" the list stays null, and the result is 403 even when
                // "card_title" is present.
                if (json.has("items_data")) {
                    newsItemList = new SparseArray<>();
                    JSONArray items_data = json.getJSONArray("items_data");
                    for (int i = 0; i < items_data.length(); i++) {
                        JSONObject nswsItemJson = (JSONObject) items_data.get(i);
                        NewsItem nswsItem = new NewsItem();
                        nswsItem.setLink(nswsItemJson.optString("keyword"));
                        nswsItem.setImageUrl(nswsItemJson.optString("img"));
                        // loaded is true only when "img" is a non-empty string.
                        if (TextUtils.isEmpty(nswsItemJson.optString("img"))) {
                            nswsItem.setLoaded(false);
                        } else {
                            nswsItem.setLoaded(true);
                        }
                        // JSON keys map to setters under other names, for example "isNew" to
                        // sponsored and "color" to position; missing keys give false, 0 or an
                        // empty string.
                        nswsItem.setSponsored(nswsItemJson.optBoolean("isNew"));
                        nswsItem.setPosition(nswsItemJson.optInt("color"));
                        nswsItem.setTitle(nswsItemJson.optString("title"));
                        nswsItem.setHighlighted(nswsItemJson.optBoolean("isHot"));
                        nswsItem.setQuery(nswsItemJson.optString("url"));
                        nswsItem.setCategory(nswsItemJson.optString("type"));
                        // Keys run from 0 to n-1 in array order.
                        newsItemList.append(i, nswsItem);
                    }
                    searchwords.setItems(newsItemList);
                }

                if (json.has("card_title")) {
                    searchwords.setKeyword(json.optString("card_title"));
                }
            } catch (Exception e) {
            }

            if (json == null || newsItemList == null || newsItemList.size() <= 0) {
                feedManager.deliverHotwords(403, null);
            } else {
                feedManager.deliverHotwords(200, searchwords);
            }
        }
    }
}
