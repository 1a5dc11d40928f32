/*
 * Holds the server base URL as a mutable static and gives it without the slash for page addresses.
 */
package com.evdeza.xchat_core;

/**
 * Addresses of the app's server. Env.init() sets JAVA_WEB_URL from the setting.
 */
public class UriProvider {
    /** The server's API base URL, ending in "/". */
    public static String JAVA_WEB_URL = "http://127.0.0.1/";

    /** The server's address without the trailing "/", for its web pages. */
    public static String getServerUrl() {
        // Removes only one trailing slash, so a value ending in two slashes keeps one.
        return JAVA_WEB_URL.endsWith("/") ? JAVA_WEB_URL.substring(0, JAVA_WEB_URL.length() - 1) : JAVA_WEB_URL;
    }
}
