/*
 * Sends each launch on to the right screen and then finishes at once, so this screen never stays
 * in the back stack. The first-run flag from PreferencesUtils chooses the guide. Otherwise the
 * launch intent is passed along, so its extras, such as a deep link, reach OriginalMainActivity.
 */
package com.feiyou666.tangdou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.OriginalMainActivity;
import com.evdeza.papa.UserGuideActivity;
import com.evdeza.xchat_core.PreferencesUtils;

/**
 * The launcher: the guide on the first run, else the main screen with the launch's extras (it
 * signs in again, or opens the sign-in screen).
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferencesUtils.isFristUser()) {
            startActivity(new Intent(this, UserGuideActivity.class));
        } else {
            OriginalMainActivity.startWithExtras(this, getIntent());
        }
        finish();
    }
}
