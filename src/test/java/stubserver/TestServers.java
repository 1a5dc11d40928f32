/*
 * Starts the single StubServer on the first call and puts its base URL into the tangdou.server
 * property. The method is synchronized, so concurrent first callers share one start.
 */
package stubserver;

/**
 * The one stand-in server of a test run. Its package is shared between the test runner and the
 * tests' sandbox (AppTestRunner), so tests see the state that the app's requests change.
 */
public final class TestServers {
    private static StubServer server;

    private TestServers() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("tangdou.server", server.baseUrl());
        }
        return server;
    }
}
