/* Stand-in for EasyPopup (not served here): the popup under the shortened name and member names that the room and gift screens use (see EasyPopup). */
package com.zyyoona7.lib;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class d_2 extends EasyPopup {

    public d_2(Context context) {
        super(context);
    }

    /** setContentView(layoutId). */
    public d_2 c(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    /** createPopup(). */
    public d_2 a() {
        createPopup();
        return this;
    }

    /** getView(id). */
    public <T extends View> T a(int viewId) {
        return getView(viewId);
    }

    /** setOnDismissListener. */
    public d_2 a(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /** showAtAnchorView(anchor, vertGravity, horizGravity). */
    public void a(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity);
    }

    /** showAtAnchorView(anchor, vertGravity, horizGravity, x, y). */
    public void a(View anchor, int vertGravity, int horizGravity, int x, int y) {
        showAtAnchorView(anchor, vertGravity, horizGravity, x, y);
    }

    /** dismiss(). */
    public void b() {
        dismiss();
    }
}
