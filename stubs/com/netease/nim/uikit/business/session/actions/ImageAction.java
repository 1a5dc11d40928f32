/* Stand-in for the NetEase NIM UI kit (not served here): the input-panel button that opens the gallery to pick a picture,
   then sends it as an image message. */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.feiyou666.tangdou.R;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageAction extends BaseAction {
    public static final int REQUEST_PICK_IMAGE = 0x4e01;

    public ImageAction() {
        super(android.R.drawable.ic_menu_gallery, R.string.nim_image_action);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(uri);
        if (file != null) {
            sendMessage(MessageBuilder.createImageMessage(getAccount(), SessionTypeEnum.P2P, file));
        }
    }

    /** A content picture copied to the cache, or null if it cannot be read. */
    private File copy(Uri uri) {
        File file = new File(getActivity().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
