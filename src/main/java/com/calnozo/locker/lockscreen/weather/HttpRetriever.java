/*
 * Downloads a URL's body as text and can pull a nested JSON object out of it. fetchUrl opens an
 * HTTP or HTTPS connection with 15-second connect and read timeouts. fetchJson builds on it by
 * parsing that text and returning only the query.results object, so a failure at either stage
 * reaches callers as null.
 */
package com.calnozo.locker.lockscreen.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRetriever {
	static final HostnameVerifier hostnameVerifier = new DelegatingHostnameVerifier();

	public static String fetchUrl(String urlAsString) {
		HttpURLConnection con = null;
		BufferedReader reader = null;
		StringBuffer response = null;

		try {
			URL url = new URL(urlAsString);
			URLConnection yc = url.openConnection();
			// Only a connection that is both an HttpsURLConnection and uses the https scheme gets
			// the shared host name verifier; anything else opens the URL again as a plain
			// HttpURLConnection.
			if (yc instanceof HttpsURLConnection
					&& url.getProtocol().toLowerCase().equals("https")) {
				con = (HttpsURLConnection) yc;
				((HttpsURLConnection) con)
						.setHostnameVerifier(hostnameVerifier);
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.connect();
			// read response data
			reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			response = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, ends with a single newline in the result.
				response.append(line).append("\n");
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (con != null) {
					con.disconnect();
				}
			} catch (Exception e) {
			}
		}
		// response is created only after the connection succeeds, so an exception before that
		// point returns null, not an empty string.
		return response == null ? null : response.toString();
	}

	public static JSONObject fetchJson(String urlAsString) {
		String data = fetchUrl(urlAsString);
		JSONObject result = null;
		if (data != null) {
			try {
				result = new JSONObject(data).getJSONObject("query")
						.getJSONObject("results");
			} catch (JSONException e) {
				Log.w("HttpRetriever", "Received malformed places data (url="
						+ urlAsString + ")", e);
			}
		}
		return result;
	}
}
