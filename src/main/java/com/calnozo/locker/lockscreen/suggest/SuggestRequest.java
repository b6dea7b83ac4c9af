/*
 * Volley string request that reports an opened suggestion as form parameters;
 * SuggestionPanel.reportSearch builds it and adds it to the shared request queue.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SuggestRequest extends StringRequest {
    final SuggestionPanel owner;
    final String keyword;
    final String imageUrl;

    SuggestRequest(SuggestionPanel owner, int method, String url,
                   Response.Listener<String> listener, Response.ErrorListener errorListener,
                   final String keyword,
                   final String imageUrl) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.keyword = keyword;
        this.imageUrl = imageUrl;
    }

    /**
     * Volley reads this for the body of POST and PUT requests. keyword is sent under both title
     * and keyword, image only when imageUrl is non-empty, plus a fixed product tag.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", keyword);
        params.put("keyword", keyword);
        if (!TextUtils.isEmpty(imageUrl)) {
            params.put("image", imageUrl);
        }
        params.put("product", "solo_locker");
        return params;
    }
}
