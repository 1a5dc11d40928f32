/* Stand-in for the NetEase NIM UI kit (not served here): the input-panel button that opens the gallery to pick a picture. */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import com.feiyou666.tangdou.R;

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
}
