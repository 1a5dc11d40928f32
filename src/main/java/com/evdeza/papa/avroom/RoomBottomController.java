/*
 * Inherits every bottom-bar handler from RoomBottomViewHandler and overrides none of them.
 */
package com.evdeza.papa.avroom;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The PK room's bottom bar: the same as the normal room's. */
public class RoomBottomController extends RoomBottomViewHandler {

    public RoomBottomController(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }
}
