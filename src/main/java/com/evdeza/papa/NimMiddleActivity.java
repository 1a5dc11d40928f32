/*
 * Builds the launcher intent for this package, copies the notification's extras onto it, starts
 * it, and always finishes itself.
 */
package com.evdeza.papa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where a tap on an IM notification lands: hands the notification's extras to the app's launcher
 * and closes.
 */
public class NimMiddleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.putExtras(getIntent());
            // CLEAR_TOP together with SINGLE_TOP reuses a launcher screen already in the task and
            // delivers the extras to it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
