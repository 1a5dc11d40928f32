/*
 * Keeps the profile editor's description counter in step with the description input's length,
 * against a limit of 20.
 */
package com.evdeza.papa.ui.user;

import android.text.Editable;
import android.text.TextWatcher;

class InputCountWatcher implements TextWatcher {

    final UserInfoModifyActivity activity;

    InputCountWatcher(UserInfoModifyActivity activity){
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the callback arguments; past 20 characters the label
        // keeps its last value, such as "20/20".
        int inputCount = activity.descriptionInput.getText().toString().length();
        if (inputCount > 20) return;
        activity.restCountText.setText(inputCount + "/20");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
