/*
 * Results URLs are a base string resource with the form-encoded word appended. Suggestion URLs
 * work the same way, except that the base first has its scheme and host replaced through
 * Servers.of. fetchSuggestions takes one of those URLs and a source tag, and turns both services'
 * replies into the same two-entry JSON array text, so callers parse only one shape. Every method
 * is static and no state is kept between calls.
 */
package com.talvivia.android.browserlibrary.util;

import android.content.Context;

import com.calnozo.locker.config.Servers;
import com.talvivia.android.browserlibrary.StringIds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds the search and suggestion URLs from the base URLs in the string resources, and fetches
 * a suggestion reply as a JSON array: ["query", ["word1", "word2", ...]].
 */
public class SuggestEngine {

    /**
     * The results page for a word.
     */
    public static String getWordUrl(Context context, String word) {
        // The encoded word is appended as it is, so the base must end exactly where the query
        // value begins; for example "hot dog" is added as "hot+dog".
        return context.getString(StringIds.nbt_libs_browser_search_google_base) + encode(word);
    }

    public static String getBaiduWordUrl(Context context, String word) {
        return context.getString(StringIds.nbt_libs_browser_search_baidu_base) + encode(word);
    }

    /**
     * The suggestion list for typed text.
     */
    public static String getQueryUrl(Context context, String text) {
        // Unlike the results URLs, this base goes through onServer first, so the suggestion
        // request goes wherever Servers points.
        return onServer(context.getString(StringIds.nbt_libs_browser_search_suggest_word_google_base_url)) + encode(text);
    }

    public static String getBaiduQueryUrl(Context context, String text) {
        return onServer(context.getString(StringIds.nbt_libs_browser_search_suggest_word_baidu_base_url)) + encode(text);
    }

    /**
     * Returns the reply, or null when the server does not answer 200. Google answers with the
     * array itself, in UTF-8. Baidu answers in GBK with a script call,
     * window.baidu.sug({q:"...",p:false,s:["...", ...]}); its q and s are returned as the array.
     */
    public static String fetchSuggestions(String url, String source) throws Exception {
        // Only the exact tag BAIDU_SUGGEST selects the Baidu handling; any other value, null
        // included, is treated as a Google-style reply.
        boolean baidu = "BAIDU_SUGGEST".equals(source);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits apply to the connect and to each read; a timeout reaches the caller as
        // an exception rather than as null.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        String body;
        try {
            // getResponseCode sends the request; any status but 200 returns null, and the finally
            // block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered before it is decoded, so the charset can be chosen by
            // source; reading GBK bytes as UTF-8 would garble non-Latin words.
            body = out.toString(baidu ? "GBK" : "UTF-8");
        } finally {
            connection.disconnect();
        }
        if (baidu) {
            // The object is cut from the first opening brace to the last closing brace, which
            // removes the script call around it; for example window.baidu.sug({q:"ab",s:["abc"]});
            // leaves {q:"ab",s:["abc"]}, and org.json accepts its unquoted keys.
            int start = body.indexOf('{');
            int end = body.lastIndexOf('}');
            // With no brace, or with the last closing brace before the first opening one, there is
            // no object to parse, so the caller gets null, as for a failed status.
            if (start < 0 || end < start) {
                return null;
            }
            JSONObject sug = new JSONObject(body.substring(start, end + 1));
            JSONArray result = new JSONArray();
            // A missing q becomes an empty string and a missing s becomes an empty array, so the
            // result always has two entries; p is dropped.
            result.put(sug.optString("q"));
            result.put(sug.optJSONArray("s") != null ? sug.optJSONArray("s") : new JSONArray());
            return result.toString();
        }
        return body;
    }

    /**
     * The suggestion URL with its scheme and host asked of Servers, so a set Servers.host takes
     * their place.
     */
    private static String onServer(String url) {
        int path = url.indexOf('/', url.indexOf("//") + 2);
        // Only the scheme and host go through Servers.of; the path and the query template stay as
        // they are in the resource.
        return Servers.of(url.substring(0, path)) + url.substring(path);
    }

    private static String encode(String text) {
        try {
            // Form encoding turns spaces into + and writes other characters as percent-escaped
            // UTF-8 bytes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            // If encoding fails, the text goes into the URL unencoded.
            return text;
        }
    }
}
