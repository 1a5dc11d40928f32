/*
 * Shared helpers for the settings tests: waitUntil pumps the Robolectric main looper while polling
 * a condition, signIn logs in through the auth core and blocks until it succeeds, and serverUser
 * reads one field of a user row from the test server.
 */
package com.evdeza.papa.ui.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.function.BooleanSupplier;

import stubserver.SettingRoutes;
import stubserver.TestServers;

/** Waiting for answers, signing in and reading the stand-in server's rows in the settings tests. */
public final class SettingTestSupport {
    private SettingTestSupport() {
    }

    /** Runs the main looper until done holds (at most 10 s), then asserts it. */
    public static void waitUntil(BooleanSupplier done) {
        // The deadline is wall-clock time; between checks the main looper is idled so that replies
        // posted to the main thread get delivered.
        long end = System.currentTimeMillis() + 10_000;
        boolean held;
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The assertion uses the last polled value, so the condition is not evaluated again after
        // the loop.
        assertTrue(held);
    }

    public static IAuthCore signIn(String account, String password) {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        auth.login(account, password);
        waitUntil(auth::isLogin);
        return auth;
    }

    /** A field of the user's row on the server, "" when it has none. */
    public static String serverUser(long uid, String field) {
        return SettingRoutes.userField(TestServers.server(), uid, field);
    }
}
