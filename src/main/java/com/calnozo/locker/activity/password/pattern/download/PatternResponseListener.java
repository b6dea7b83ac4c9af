/*
 * Parses a pattern-list response and reports the result to its PatternLoader. Items come from the
 * items_data array. A missing or empty array reports empty, and any parse error reports failure.
 */
package com.calnozo.locker.activity.password.pattern.download;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PatternResponseListener implements Response.Listener<String> {

    final PatternLoader loader;

    PatternResponseListener(PatternLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject data = new JSONObject(response);
            // optJSONArray returns null when the key is missing or is not an array, and that case
            // is also reported as empty.
            JSONArray array = data.optJSONArray("items_data");
            if (null != array) {
                if (0 == array.length()) {
                    loader.notifyEmpty();
                } else {
                    JSONObject object;
                    String title, pattern, preview, icon, sku;
                    boolean free;
                    List<PatternItem> items = new ArrayList<PatternItem>();
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        // The opt getters return defaults for missing fields instead of throwing,
                        // so incomplete entries still become items.
                        title = object.optString("title");
                        pattern = object.optString("pattern");
                        preview = object.optString("preview");
                        icon = object.optString("icon");
                        free = object.optBoolean("free");
                        sku = object.optString("sku");
                        // The loop index becomes the item id, so ids are 0, 1, 2 and so on within
                        // this page and repeat on every page.
                        items.add(new PatternItem(i, title, pattern, preview, icon, free, sku));
                    }
                    if (null != items && 0 < items.size()) {
                        loader.deliverPatterns(items);
                    } else {
                        loader.notifyEmpty();
                    }
                }
            } else {
                loader.notifyEmpty();
            }
        } catch (Exception e) {
            // A body that is not JSON, or an array entry that is not an object, ends up here and
            // is reported as a load failure.
            loader.notifyFailure();
        }
    }
}
