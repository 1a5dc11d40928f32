/*
 * Lets a JVM system property replace UriProvider's server base URL at start-up.
 */
package com.evdeza.xchat_core;

/**
 * The environment the app talks to: the server address comes from the system property
 * "tangdou.server" (for example http://127.0.0.1:8080/).
 */
public class Env {
    public static final String SERVER_PROPERTY = "tangdou.server";

    private static final Env INSTANCE = new Env();

    public static Env instance() {
        return INSTANCE;
    }

    public void init() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            // A slash is added when missing, so a value ending in 8080 is stored ending in 8080/.
            // If the property is missing or empty, the default stays.
            UriProvider.JAVA_WEB_URL = server.endsWith("/") ? server : server + "/";
        }
    }
}
