/*
 * Watches the search box. Clearing it resets the keyword and reloads page 1 unfiltered, and after
 * every change the clear button is shown only while the box holds text.
 */
package com.evdeza.papa.market.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchFriendFragment fragment;

    SearchTextWatcher(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For the search type, this reload only clears the list, since loadList sends no request
        // when the keyword is empty.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.keyword = "";
            fragment.loadList(1);
        }

        if (TextUtils.isEmpty(fragment.inputSearch.getText().toString())) {
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
