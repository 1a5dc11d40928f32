/*
 * Shows a fixed notice alert with one OK button over the given activity; nothing is shown while
 * the activity is finishing or when info is null.
 */
package com.evdeza.papa.ui.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evdeza.xchat_core.activity.bean.LotteryInfo;
import com.feiyou666.tangdou.R;

/** Announces a lottery campaign to the user. */
public class LotteryDialog {

    public static void show(Activity activity, LotteryInfo info) {
        if (activity.isFinishing() || info == null) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.lottery_notice).setPositiveButton(R.string.main_ok, null).show();
    }
}
