/*
 * Builds its AlertDialog once in the constructor and shows only the size of each list, not the
 * avatars themselves.
 */
package com.evdeza.papa.avroom.widget;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/** The PK room's teams at a glance. */
public class RoomPkInfoDialog {
    private final AlertDialog dialog;

    public RoomPkInfoDialog(Activity activity, String title, List<String> blueTeamAvatars, List<String> redTeamAvatars) {
        // The parameters come blue first, then red; the message lists red first.
        dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setMessage("红队 " + redTeamAvatars.size() + " 人  VS  蓝队 " + blueTeamAvatars.size() + " 人")
                .setPositiveButton("知道了", null).create();
    }

    public void show() {
        dialog.show();
    }
}
