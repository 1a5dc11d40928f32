/* Stand-in for the NetEase NIM UI kit (not served here): the input-panel button that opens the camera to take a picture,
   then sends the picture the camera returns as an image message. */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.feiyou666.tangdou.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraAction extends BaseAction {
    public static final int REQUEST_TAKE_PHOTO = 0x4e02;

    public CameraAction() {
        super(android.R.drawable.ic_menu_camera, R.string.nim_camera_action);
    }

    @Override
    public void onClick() {
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    /** With no output file given, the camera returns its picture as the "data" bitmap. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK || !(picture instanceof Bitmap)) {
            return;
        }
        File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        sendMessage(MessageBuilder.createImageMessage(getAccount(), SessionTypeEnum.P2P, file));
    }
}
