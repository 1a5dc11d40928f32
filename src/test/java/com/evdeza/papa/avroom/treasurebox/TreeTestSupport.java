/*
 * Shared helpers for the treasure-box screen tests. They sign in and poll, and open a screen
 * through the intent another screen starts. They also read and set numbers in the stub server's
 * store and read on-screen and toast texts. Every wait goes through until, which pumps the main
 * looper so posted callbacks and server replies reach the UI.
 */
package com.evdeza.papa.avroom.treasurebox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.TestServers;
import stubserver.TreasureRoutes;

/** Shared steps of the lucky-tree screens' tests. */
final class TreeTestSupport {
    private TreeTestSupport() {
    }

    static void signIn(String phone, String password) {
        CoreManager.getCore(IAuthCore.class).login(phone, password);
        until(() -> CoreManager.getCore(IAuthCore.class).isLogin());
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // Each round advances the main looper's clock by 20 ms and runs what came due; yield gives
        // other threads a turn to deliver replies. The 10 s limit is wall-clock time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.yield();
        }
        // The condition is checked once more after the loop so a timeout fails with an assertion
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The screen that starter opens from another screen, opened with its Intent. */
    static <T extends Activity> T open(Class<T> screen, Consumer<Activity> starter) {
        // A throwaway host activity receives the starter's startActivity call; its recorded intent
        // then builds and resumes the real screen with the same extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int number(long uid, String field) {
        return TreasureRoutes.number(TestServers.server(), uid, field);
    }

    static void setNumber(long uid, String field, int value) {
        TreasureRoutes.setNumber(TestServers.server(), uid, field, value);
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown; a toast with a custom view yields the texts of its
        // visible TextViews joined with no separator.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : String.join("", texts(toast.getView()));
    }

    /** The texts that a laid-out view tree shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that has never been laid out is measured and laid out at 1080 × 1920, so pagers
        // and lists create their children before they are read.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skipping anything not VISIBLE drops INVISIBLE and GONE subtrees. The depth-first walk
        // keeps child order, which tests that compare whole lists rely on.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
