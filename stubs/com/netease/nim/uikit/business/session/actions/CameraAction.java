/* Stand-in for the NetEase NIM UI kit (not served here): the input-panel button that opens the camera to take a picture. */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.provider.MediaStore;

import com.feiyou666.tangdou.R;

public class CameraAction extends BaseAction {
    public static final int REQUEST_TAKE_PHOTO = 0x4e02;

    public CameraAction() {
        super(android.R.drawable.ic_menu_camera, R.string.nim_camera_action);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }
}
