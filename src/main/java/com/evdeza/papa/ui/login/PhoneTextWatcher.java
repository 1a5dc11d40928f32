/*
 * Shows the phone field's clear icon in a BinderPhoneActivity while the field has text.
 */
package com.evdeza.papa.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the phone field's clear icon while the field holds text.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final BinderPhoneActivity activity;

    public PhoneTextWatcher(BinderPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit; clearing the field to empty hides the icon again.
        activity.clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
