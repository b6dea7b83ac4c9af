/*
 * Parses a sidebar JSON response into CardData objects keyed by array index and reports them to
 * FeedManager. A response without a true "has_more" is reported as 402 before any items are read.
 * Otherwise a parsed, non-empty list gives 200 and anything else gives 403. On success the first
 * card's summary becomes FeedManager.timestamp for the next request.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

class SidebarResponseListener implements Response.Listener<String> {
    final FeedManager feedManager;

    SidebarResponseListener(FeedManager feedManager) {
        this.feedManager = feedManager;
    }

    @Override
    public void onResponse(String response) {
        // An empty or null body delivers nothing, so no callback is called for it.
        if (!TextUtils.isEmpty(response)) {
            JSONObject json = null;
            SparseArray<CardData> cardDatas = null;
            try {
                json = new JSONObject(response);

                // optBoolean gives false for a missing key, so a body without "has_more" is also
                // reported as 402. The return skips the 403 check and leaves timestamp unchanged.
                boolean hasMore = json.optBoolean("has_more");
                if (!hasMore) {
                    feedManager.deliverSidebar(402, null);
                    return;
                }

                if (json.has("items_data")) {
                    cardDatas = new SparseArray<>();
                    JSONArray items_data = json.getJSONArray("items_data");
                    for (int i = 0; i < items_data.length(); i++) {
                        JSONObject nswsItemJson = (JSONObject) items_data.get(i);
                        // JSON keys map to setters under other names, for example "created_at" to
                        // summary, "pubtime" to badge and "content_id" to priority; missing keys
                        // become empty strings or 0.
                        CardData card = new CardData();
                        card.setDescription(nswsItemJson.optString("source"));
                        card.setLabel(nswsItemJson.optString("favicon"));
                        card.setCount(nswsItemJson.optInt("viewed"));
                        card.setFooter(nswsItemJson.optString("desc"));
                        card.setType(nswsItemJson.optInt("layout"));
                        card.setTitle(nswsItemJson.optString("title"));
                        card.setUrl(nswsItemJson.optString("url"));
                        card.setSummary(nswsItemJson.optString("created_at"));
                        card.setBadge(nswsItemJson.optString("pubtime"));
                        card.setPriority(nswsItemJson.optInt("content_id"));

                        // Images are read only when "img" exists. Each entry needs a "url" string,
                        // because getString throws when it is missing and the exception ends
                        // parsing.
                        if (nswsItemJson.has("img")) {
                            ArrayList<ImageItem> imgList = new ArrayList<>();
                            JSONArray imgs = nswsItemJson.getJSONArray("img");
                            for (int j = 0; j < imgs.length(); j++) {
                                JSONObject imgJson = (JSONObject) imgs.get(j);
                                ImageItem imageItem = new ImageItem();
                                imageItem.setUrl(imgJson.getString("url"));
                                imgList.add(imageItem);
                            }
                            card.setImages(imgList);
                        }
                        cardDatas.append(i, card);
                    }
                }
            } catch (Exception e) {
            }

            // A swallowed exception before cardDatas was created, or an empty "items_data", ends
            // here as 403.
            if (json == null || cardDatas == null || cardDatas.size() <= 0) {
                feedManager.deliverSidebar(403, null);
            } else {
                // Key 0 exists because items are appended from index 0, so with one or more cards
                // this reads the first card's created_at value. buildSidebarUrl then adds op=1 and
                // this time to the next request.
                feedManager.timestamp = cardDatas.get(0).getSummary();
                feedManager.deliverSidebar(200, cardDatas);
            }
        }

    }
}
