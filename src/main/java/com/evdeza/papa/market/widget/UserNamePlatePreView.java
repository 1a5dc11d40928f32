/*
 * Builds its four children in code, with no layout file, as one horizontal row: avatar, nick,
 * decoration picture, decoration name. bindUser clears the decoration half and fills the user
 * half; a show method then fills the decoration half. So a preview is bindUser followed by one
 * show call, and each show replaces the previous decoration picture and name.
 */
package com.evdeza.papa.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.xchat_core.market.bean.Decoration;
import com.evdeza.xchat_core.user.bean.UserInfo;

/**
 * Preview of the user with a decoration: avatar and nick, then the decoration being tried.
 */
public class UserNamePlatePreView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nickView;
    private final ImageView decorationView;
    private final TextView decorationNameView;

    public UserNamePlatePreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted to pixels, used for both the avatar square and the decoration square.
        int size = DensityUtils.dpToPx(48f);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(size, size));
        // Children are appended in call order, which fixes their left-to-right order in the row.
        nickView = text(context);
        decorationView = new ImageView(context);
        addView(decorationView, new LayoutParams(size, size));
        decorationNameView = text(context);
    }

    /**
     * Creates a white text view with 8dp left padding, appends it to the row and returns it for
     * the caller to keep in a field.
     */
    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(DensityUtils.dpToPx(8f), 0, 0, 0);
        addView(view);
        return view;
    }

    /** The user as is, without a decoration being tried. */
    public void bindUser(UserInfo user) {
        // The decoration half is cleared even when user is null. A null user therefore still
        // removes a previewed decoration but leaves the last avatar and nick in place.
        decorationView.setImageDrawable(null);
        decorationNameView.setText("");
        if (user != null) {
            Glide.with(this).load(user.getAvatar()).into(avatarView);
            nickView.setText(user.getNick());
        }
    }

    /** The user for trying a decoration of a kind (2 tail light, 3 nameplate). */
    public void bindUserForType(UserInfo user, int type) {
        bindUser(user);
    }

    public void showHeadWear(String svgaUrl) {
        // Only a URL arrives here, so the fixed name 头饰 labels the picture.
        show(svgaUrl, "头饰");
    }

    public void showTailLight(Decoration decoration) {
        show(decoration.pic, decoration.name);
    }

    public void showNameplate(Decoration decoration) {
        show(decoration.pic, decoration.name);
    }

    private void show(String url, String name) {
        // Glide.with(this) ties the load to this view's host, so the request is dropped when that
        // host goes away.
        Glide.with(this).load(url).into(decorationView);
        decorationNameView.setText(name);
    }
}
