/*
 * Runs the app from MainActivity and follows the activities it starts, up to eight. On each
 * activity it saves a screenshot, fills and submits the login fields when they are present, and on
 * a guide pager moves to the last page and clicks enter_home. It then returns to the newest
 * activity that is not finishing, closes a shown popup, and clicks through each main tab. show
 * lays the window out at 1080x1920, writes a numbered PNG and prints the visible text found by
 * collectText. idle lets the main looper and background threads run for a fixed time between
 * steps.
 */
package com.feiyou666.tangdou;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app from its launcher on Robolectric with the stand-ins, signs in as a seed
 * user, and for each screen it passes saves a PNG in target/start and prints its visible text.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    /**
     * Numbers the PNGs in the order they are saved.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // The user allows storage on the system's prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Activity> started = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cap of eight screens ends the loop even if screens keep starting others.
        for (int i = 0; i < 8; i++) {
            started.add(activity);
            // A finishing activity, one that has already called finish, is not drawn.
            if (!activity.isFinishing()) {
                show(activity);
            }
            // Both fields present mark the login screen, and the 3 s idle gives the sign-in
            // request time to complete.
            if (activity.findViewById(R.id.btn_login) != null && activity.findViewById(R.id.et_phone) != null) {
                ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
                ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
                activity.findViewById(R.id.btn_login).performClick();
                idle(3000);
            }
            if (activity.findViewById(R.id.enter_home) != null) {
                ViewPager pager = activity.findViewById(R.id.view_page);
                // The last page is shown and captured before entering home.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                show(activity);
                activity.findViewById(R.id.enter_home).performClick();
            }
            // getNextStartedActivity takes the intent off the queue, and null means nothing new
            // was started, which ends the walk.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The activity is built with the intent it was started with, so its extras reach it.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            idle(2000);
        }
        // Back on the screen under the closed ones (the main screen): its popup closed, each tab.
        for (int i = started.size() - 1; i >= 0 && activity.isFinishing(); i--) {
            activity = started.get(i);
        }
        View cancel = activity.findViewById(R.id.cancel);
        // Only a cancel button that is actually shown is captured and clicked.
        if (cancel != null && cancel.isShown()) {
            show(activity);
            cancel.performClick();
        }
        ViewGroup tabs = activity.findViewById(R.id.main_tab_layout);
        // A screen without main_tab_layout skips this loop.
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            idle(2000);
            show(activity);
        }
    }

    /**
     * Unlike until, this has no condition and always spends the whole time.
     */
    private void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed exact 1080x1920 measure and layout gives every PNG the same size, independent of
        // the device the sandbox reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen saved while on MainActivity becomes 3-MainActivity.png.
        File png = new File(out, (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + png + "\n" + text);
    }

    /**
     * Depth-first over the tree. A view that is not VISIBLE is skipped with all its children. An
     * empty text falls back to the hint, and only non-empty lines are appended.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
