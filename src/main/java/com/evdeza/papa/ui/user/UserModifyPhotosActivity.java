/*
 * Loads the signed-in user's profile and rebuilds the photo grid from its private photos whenever
 * a matching onRequestUserInfo arrives. Adding runs as a chain: tile tap, action sheet, storage
 * permission, gallery pick with crop and compression, takeSuccess, file upload, then
 * requestAddPhoto with the uploaded URL. Deleting calls requestDeletePhoto. Both end by asking for
 * the profile again, which refreshes the grid, and the progress dialog opened along the way is
 * closed in the add, delete or failure callbacks.
 */
package com.evdeza.papa.ui.user;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.file.PictureFiles;
import com.feiyou666.tangdou.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The signed-in user's album: the add tile picks a picture from the gallery, uploads it and adds
 * it; a tap on a photo offers to delete it.
 */
public class UserModifyPhotosActivity extends TakePhotoActivity {
    private long userId;
    private RecyclerView photoList;
    /** True while this screen's own upload runs (other screens hear the file core too). */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_photos);
        getBaseView().setTitle("我的相册");
        userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        photoList = findViewById(R.id.rv_photos);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        // The grid stays empty until the answer to this request reaches onRequestUserInfo.
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    private void onPhotoClick(int position, UserPhoto item, boolean isOwner) {
        // A null item is the add tile and offers the gallery; a real photo offers only deletion,
        // so the sheet always has that single entry plus cancel.
        ButtonItem menuItem = item == null ? new ButtonItem("本地相册", new PhotoDialogClickListener(this))
                : new ButtonItem("删除", () -> {
                    getDialogManager().showProgressDialog(this, "请稍后");
                    CoreManager.getCore(IUserCore.class).requestDeletePhoto(item.getPid());
                });
        new ActionSheetDialog(this, "", Collections.singletonList(menuItem), "取消").show();
    }

    void onPhotoDialogItemClick() {
        // The pick goes on only through PhotoPermissionCallback, which receives this activity.
        checkPermission(new PhotoPermissionCallback(this), R.string.perm_tip, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    void onPhotoPermissionGranted() {
        // The timestamp gives each output file its own name per millisecond, so a new pick does
        // not overwrite an earlier one; the parent folder is created first because this file is
        // passed as the crop output.
        File file = PictureFiles.getFile(this, "photo_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        // Compression is enabled before picking; takeSuccess uploads the compressed file's path.
        getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), true);
        getTakePhoto().onPickFromGalleryWithCrop(Uri.fromFile(file), new CropOptions.Builder().setWithOwnCrop(true).create());
    }

    @Override
    public void takeSuccess(TResult result) {
        // The flag is set before the upload starts so that the onUpload that follows is treated as
        // this screen's. The dialog stays open through upload and add until onRequestAddPhoto or a
        // failure closes it.
        uploading = true;
        getDialogManager().showProgressDialog(this, "请稍后");
        CoreManager.getCore(IFileCore.class).upload(new File(result.getImage().getCompressPath()));
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        if (uploading) {
            uploading = false;
            CoreManager.getCore(IUserCore.class).requestAddPhoto(url);
        }
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        if (uploading) {
            uploading = false;
            getDialogManager().dismissDialog();
            toast("上传失败");
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo info) {
        // Profile answers for any other uid are ignored, and a null photo list becomes an empty
        // one before the adapter gets it.
        if (info.getUid() != userId) return;
        UserPhotoAdapter adapter = new UserPhotoAdapter(info.getPrivatePhoto() == null ? new ArrayList<>() : info.getPrivatePhoto(), 0, userId, false);
        adapter.setOnPhotoClickListener(this::onPhotoClick);
        photoList.setAdapter(adapter);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestAddPhoto() {
        getDialogManager().dismissDialog();
        // Reloading the profile is how an added or removed photo reaches the grid; nothing edits
        // the adapter directly.
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestDeletePhoto(long id) {
        getDialogManager().dismissDialog();
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestPhotoFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }
}
