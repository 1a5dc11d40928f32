/*
 * Builds a four-button action sheet; each button sends its share type, 1 to 4 in display order, to
 * the share listener, which may be set any time before the tap.
 */
package com.evdeza.papa.ui.widget;

import android.app.Activity;

import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.libcommon.widget.ButtonItem;

import java.util.Arrays;

/** Where to share the room: WeChat friends (1), moments (2), QQ (3), QQ zone (4). */
public class ShareDialog extends ActionSheetDialog {
    private ShareListener listener;

    public ShareDialog(Activity activity) {
        this(activity, new ButtonItem[4]);
    }

    private ShareDialog(Activity activity, ButtonItem[] items) {
        // Arrays.asList writes through to items, so the buttons stored below are the elements of
        // the list passed here.
        super(activity, "分享到", Arrays.asList(items), null);
        String[] names = {"微信好友", "朋友圈", "QQ", "QQ空间"};
        for (int i = 0; i < names.length; i++) {
            int shareType = i + 1;
            items[i] = new ButtonItem(names[i], () -> {
                if (listener != null) {
                    listener.onShareRoomRequest(shareType);
                }
            });
        }
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void onShareRoomRequest(int shareType);
    }
}
