/*
 * Finishes inside onCreate before drawing anything, so starting it only reorders the task and
 * reveals the screen beneath it.
 */
package com.evdeza.papa;

import android.app.Activity;
import android.os.Bundle;

/** Started by the main screen after sign-in: closes at once, bringing the main screen back to the front. */
public class MiddleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
