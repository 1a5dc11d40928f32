/*
 * Copies the profile page's extras from the Constants keys onto the "position" and "photoList"
 * keys that ShowPhotoActivity reads. This must happen before super.onCreate, because that is where
 * they are read.
 */
package com.evdeza.papa.ui.user;

import android.os.Bundle;

import com.evdeza.papa.Constants;

/**
 * The photo viewer as the profile page opens it, with its own extra names.
 */
public class PhotoListActivity extends ShowPhotoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("position", getIntent().getIntExtra(Constants.PHOTO_DEFAULT_ITEM, 0));
        getIntent().putExtra("photoList", getIntent().getSerializableExtra(Constants.PHOTO_LIST_DATA));
        super.onCreate(savedInstanceState);
    }
}
