/* Stand-in for TakePhoto (not served here): the project's TakePhotoActivity - a BaseActivity that owns a TakePhoto, hands it the activity results and receives its outcome through takeSuccess / takeFail / takeCancel. */
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;
import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Used as is here; the library wraps it in a proxy that checks permissions first.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
