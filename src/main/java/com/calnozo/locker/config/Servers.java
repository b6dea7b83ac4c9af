/*
 * Lets one setting redirect every server call: of returns the caller's own host unless host holds
 * a non-empty value.
 */
package com.calnozo.locker.config;

/**
 * The one host setting of every server the app calls. Each caller keeps its own scheme and host
 * and asks for it through of(); when host is set (e.g. "http://127.0.0.1:8080", or the system
 * property locker.server at start), it replaces all of them, so runs and tests reach the
 * stand-in server (stubs/com/calnozo/stubserver).
 */
public class Servers {
    /**
     * Read once when the class loads; it is public and not final, so code can also assign it
     * directly.
     */
    public static String host = System.getProperty("locker.server");

    public static String of(String ownHost) {
        return host == null || host.length() == 0 ? ownHost : host;
    }
}
