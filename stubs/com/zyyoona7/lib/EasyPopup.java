/* Stand-in for EasyPopup (not served here): a PopupWindow around an inflated layout, shown at an anchor view by vertical / horizontal gravity (VerticalGravity CENTER 0, ABOVE 1, BELOW 2, ALIGN_TOP 3, ALIGN_BOTTOM 4; HorizontalGravity CENTER 0, LEFT 1, RIGHT 2, ALIGN_LEFT 3, ALIGN_RIGHT 4). */
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private boolean focusAndOutsideEnable = true;
    private int animationStyle;
    private PopupWindow.OnDismissListener onDismissListener;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    /** A touch outside closes the popup, which takes the focus. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        if (popupWindow != null) applyFocus();
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        if (popupWindow != null) popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        if (popupWindow != null) popupWindow.setOnDismissListener(listener);
        return this;
    }

    public EasyPopup createPopup() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) popupWindow.setAnimationStyle(animationStyle);
        if (onDismissListener != null) popupWindow.setOnDismissListener(onDismissListener);
        applyFocus();
        return this;
    }

    private void applyFocus() {
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(focusAndOutsideEnable ? new ColorDrawable(Color.TRANSPARENT) : null);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) createPopup();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        switch (horizGravity) {
            case 1: x -= width; break;                                    // LEFT
            case 2: x += anchor.getWidth(); break;                        // RIGHT
            case 4: x -= width - anchor.getWidth(); break;                // ALIGN_RIGHT
            case 0: x += anchor.getWidth() / 2 - width / 2; break;        // CENTER
            default:                                                      // ALIGN_LEFT
        }
        switch (vertGravity) {
            case 1: y -= height + anchor.getHeight(); break;              // ABOVE
            case 3: y -= anchor.getHeight(); break;                       // ALIGN_TOP
            case 4: y -= height; break;                                   // ALIGN_BOTTOM
            case 0: y -= anchor.getHeight() / 2 + height / 2; break;      // CENTER
            default:                                                      // BELOW
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
