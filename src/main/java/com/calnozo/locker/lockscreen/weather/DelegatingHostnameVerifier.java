/*
 * Checks each host name by handing it to whatever default verifier HttpsURLConnection holds at the
 * moment verify runs.
 */
package com.calnozo.locker.lockscreen.weather;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
