/*
 * Gives BaseActivity a key hook on its top fragment; the default declines every key.
 */
package com.evdeza.papa.base;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

/**
 * Fragment that BaseActivity offers key presses, activity results and home clicks to when it is
 * on top.
 */
public class BaseFragment extends Fragment {

    /**
     * Returns true to consume the key; the activity then skips its own handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False lets the activity handle the key as usual.
        return false;
    }
}
