/*
 * Ends the intro guide: it clears the first-run flag, opens the main activity, then finishes the
 * guide so the back button does not return to it.
 */
package com.evdeza.papa;

import android.view.View;

import com.evdeza.xchat_core.PreferencesUtils;

class EnterHomeClickListener implements View.OnClickListener {

    final UserGuideActivity activity;

    EnterHomeClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //更新app状态
        PreferencesUtils.setFristUser(false);
        OriginalMainActivity.start(activity);
        activity.finish();
    }

}
