/* Stand-in for Tencent Bugly's upgrade and hot-fix module (served, but its classes fail the JVM's
 * bytecode verifier under Robolectric): no upgrade service can be reached here, so no newer version
 * or patch is ever known. */
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static List<Class<? extends Activity>> canNotShowUpgradeActs = new ArrayList<>();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Empty here; Bugly's version installs the Tinker hot-fix runtime.
     */
    public static void installTinker(Object applicationLike) {
    }

    /**
     * Asks for a newer version; with none known, says the app is up to date.
     */
    public static void checkUpgrade() {
        // Shows the up-to-date toast once init has run, without asking any server.
        if (appContext != null) {
            Toast.makeText(appContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    public static void unInit() {
        appContext = null;
    }
}
