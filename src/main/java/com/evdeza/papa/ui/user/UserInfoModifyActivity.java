/*
 * Edits the current user's profile. The activity requests the user's info on creation, fills the
 * form when the core replies, and sends the edited nick, birthday, description and emotion index
 * back as an update. Avatar changes go through camera capture or a gallery pick, both with
 * cropping; the compressed result is uploaded, and the returned URL is set on the held UserInfo
 * and rebound. Core replies arrive through the CoreClient-annotated methods, and album add or
 * delete events trigger a fresh info request so the photo strip refreshes.
 */
package com.evdeza.papa.ui.user;

import android.Manifest;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.SinglePicker;

import com.blankj.utilcode.util.KeyboardUtils;
import com.feiyou666.tangdou.R;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.common.permission.PermissionActivity;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.libcommon.widget.ButtonItem;
import com.evdeza.papa.common.widget.dialog.ActionSheetDialog;
import com.evdeza.papa.ui.user.adapter.PhotosAdapter;
import com.evdeza.papa.utils.ConstellationUtils;
import com.evdeza.xchat_core.Constants;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.file.IFileCoreClient;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.file.PictureFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户资料编辑
 */
public class UserInfoModifyActivity extends TakePhotoActivity implements View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener {

    private ImageView avatarView;
    private EditText nameInput;
    private TextView birthText;
    private TextView constellationText;
    private TextView sexText;
    private TextView emotionStateText;
    /**
     * Package-visible so InputCountWatcher can read the description length and update
     * restCountText.
     */
    EditText descriptionInput;
    TextView restCountText;
    private RecyclerView photosRecycler;
    private PhotosAdapter photosAdapter;
    private TextView albumStateText;
    private ScrollView parentScroll;

    /**
     * Null until onRequestUserInfo delivers it; complete() and bindUserInfo do nothing while it is
     * null.
     */
    private UserInfo userInfo;
    private long userId;
    /**
     * Upper bound for the birthday picker's year range, read once in initData.
     */
    private int currentYear;
    /**
     * Index into Constants.emotions chosen in the emotion picker; it is written to the profile as
     * the emotion on save.
     */
    private int emotionState;

    @Override
    protected int setBgColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        getBaseView().initTitleBar();
        getBaseView().setTitle("个人资料");
        // The title bar's right action is shown and wired to complete(), which validates and saves
        // the form.
        TextView tvRight = findView(R.id.tv_action_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        tvRight.setOnClickListener(v->complete());
        avatarView = findViewById(R.id.civ_avatar);
        nameInput = findViewById(R.id.input_name);
        birthText = findViewById(R.id.tv_birth);
        constellationText = findViewById(R.id.tv_constellation);
        sexText = findViewById(R.id.tv_sex);
        emotionStateText = findViewById(R.id.tv_emotion_state);
        descriptionInput = findViewById(R.id.user_description);
        restCountText = findViewById(R.id.tv_rest);
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_birth).setOnClickListener(this);
        findViewById(R.id.layout_emotion_state).setOnClickListener(this);
        findViewById(R.id.layout_user_album).setOnClickListener(this);
        photosRecycler=findViewById(R.id.rv_photos);
        albumStateText=findViewById(R.id.tv_album_state);
        parentScroll=findViewById(R.id.sv_parent);
        // Sends the user info request; bindUserInfo, which handles the reply, uses photosAdapter,
        // and that field is assigned further down in this method.
        initData();
        descriptionInput.addTextChangedListener(new InputCountWatcher(this));
        // Listens for keyboard height changes so onSoftInputChanged can resize the scroll view;
        // onDestroy unregisters by window.
        KeyboardUtils.registerSoftInputChangedListener(this,this);
        LinearLayoutManager lm=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        photosAdapter = new PhotosAdapter();
        // Tapping any photo in the strip opens the album editor for the current user, the same as
        // tapping the album row.
        photosAdapter.setOnItemClickListener((adapter, view, position) -> {
            Navigator.startUserModifyPhotos(this,userId);
        });
        photosRecycler.setLayoutManager(lm);
        photosRecycler.setAdapter(photosAdapter);
    }


    /**
     * Nick and birthday must be non-empty after trimming, while the description may be empty; a
     * failed check shows a toast and sends nothing.
     */
    private void complete(){
        String nick = nameInput.getText().toString().trim();
        String birth = birthText.getText().toString().trim();
        String userDesc = descriptionInput.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            toast("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            toast("请选择生日");
            return;
        }
        // If the info has not arrived yet, nothing is sent and no message is shown; otherwise the
        // progress dialog stays until onRequestUserInfoUpdate or its error callback dismisses it.
        if (userInfo != null) {
            userInfo.setNick(nick);
            userInfo.setBirthStr(birth);
            userInfo.setUserDesc(userDesc);
            userInfo.setEmotion(emotionState);
            getDialogManager().showProgressDialog(this, "请稍后");
            CoreManager.getCore(IUserCore.class).requestUpdateUserInfo(userInfo);
        }
    }

    /**
     * Run by checkPermission once camera access is granted, to start a capture.
     */
    PermissionActivity.PermissionCallback cameraPermissionCallback = () -> {
        takeCameraPhoto();
    };

    private void requestCameraPermission() {
        checkPermission(cameraPermissionCallback, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    private void showBirthPicker() {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        picker.d(true);
        picker.setLabel("    年    ", "    月    ", "    日    ");
        // Birthdays can range from 1 Jan 1980 to 31 Dec of the current year, and the picker opens
        // on 1 Jan 1994.
        picker.setRangeStart(1980, 01, 01);
        picker.setRangeEnd(currentYear, 12, 31);
        picker.setSelectedItem(1994, 01, 01);
        picker.a(Color.WHITE);
        picker.setCancelTextColor(0XFF878791);
        picker.setSubmitTextColor(0XFF4178E1);
        picker.d(16);
        picker.f(0XFF333333);
        picker.g(0XFF999999);
        picker.e(0X1A000000);
        picker.a(false);
        picker.setOnDatePickListener((year, month, day) -> {
            // The shown birthday is unpadded year.month.day, such as 1994.1.5, and complete()
            // saves that text as the birth string; the constellation comes from the same values
            // joined with dashes and parsed as yyyy-MM-dd.
            birthText.setText(year + "." + month + "." + day);
            String constellation = ConstellationUtils.getConstellation(year + "-" + month + "-" + day, new SimpleDateFormat("yyyy-MM-dd"));
            constellationText.setText(constellation);
        });
        picker.show();
    }

    private void showEmotionPicker() {
        SinglePicker<String> picker = new SinglePicker<>(this, Constants.emotions);
        picker.d(true);
        picker.a(Color.WHITE);
        picker.setCancelTextColor(0XFF878791);
        picker.setSubmitTextColor(0XFF4178E1);
        picker.d(16);
        picker.f(0XFF333333);
        picker.g(0XFF999999);
        picker.c(false);
        picker.b(false);
        picker.a(false);
        // Opens on the current emotion index; a pick stores the new index for saving and shows the
        // item text.
        picker.setSelectedIndex(emotionState);
        picker.setOnItemPickListener((index, item) -> {
            emotionState = index;
            emotionStateText.setText(item);
        });
        picker.show();
    }

    private void bindUserInfo() {
        if (userInfo == null) return;
        ImageLoader.loadAvatar(userInfo.getAvatar(), avatarView);
        nameInput.setText(userInfo.getNick());
        // A gender of 1 shows one label and any other value shows the other.
        sexText.setText(userInfo.getGender() == 1 ? "男" : "女");
        birthText.setText(userInfo.getBirthStr());
        constellationText.setText(userInfo.getConstellation());
        descriptionInput.setText(userInfo.getUserDesc());
        emotionStateText.setText(userInfo.getEmotion());
        // The label text comes from getEmotion while the index used by the picker and by saving
        // comes from getEmotionState.
        emotionState = userInfo.getEmotionState();
        photosAdapter.setNewData(userInfo.getPrivatePhoto());
        // The empty-album hint shows when the private photo list is null or empty, and is hidden
        // otherwise.
        albumStateText.setVisibility(userInfo.getPrivatePhoto()!=null && userInfo.getPrivatePhoto().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
    }

    /**
     * 拍照
     */
    private void takeCameraPhoto() {
        // The file name carries the current time in milliseconds, so each capture gets a new file;
        // the parent directories are created first so the capture can write there.
        File file = PictureFiles.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config = new CompressConfig.Builder().create();
        // Compression uses default settings; takeSuccess later uploads the compressed path of the
        // result.
        getTakePhoto().onEnableCompress(config, false);
        CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Id of the logged-in user; the reply to this request arrives in onRequestUserInfo.
        userId = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar:
                // The avatar row opens an action sheet with a camera option, which goes through
                // the camera permission check, and a gallery option; both crop and end in
                // takeSuccess or takeFail.
                ButtonItem cameraItem = new ButtonItem("拍照上传",()->this.requestCameraPermission());
                // The gallery path skips the permission check and writes the cropped result to a
                // new timestamped file.
                ButtonItem galleryItem = new ButtonItem("本地相册",()->{
                    File file = PictureFiles.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                    Uri imageUri = Uri.fromFile(file);
                    CompressConfig config = new CompressConfig.Builder().create();
                    getTakePhoto().onEnableCompress(config, true);
                    CropOptions cropOptions = new CropOptions.Builder().setWithOwnCrop(true).create();
                    getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
                });
                List<ButtonItem> list=new ArrayList<>();
                list.add(cameraItem);
                list.add(galleryItem);
                new ActionSheetDialog(this,"",list,"取消").show();

                break;
            case R.id.layout_birth:
                showBirthPicker();
                break;
            case R.id.layout_emotion_state:
                showEmotionPicker();
                break;
            case R.id.layout_user_album:
                Navigator.startUserModifyPhotos(this, userId);
                break;
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // A null reply is ignored, so a previously loaded userInfo stays bound.
        if (userInfo != null) {
            this.userInfo = userInfo;
            bindUserInfo();
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {

    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdate(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        // Fetches the saved user's cached info through the user core before confirming success.
        CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userInfo.getUid(), true);
        toast("修改成功！");
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfoUpdateError(String error) {
        getDialogManager().dismissDialog();
        toast("补全信息失败，请稍后再试！");
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        getDialogManager().dismissDialog();
        // Only the held object changes here; the new avatar URL is part of userInfo when
        // complete() next sends it.
        userInfo.setAvatar(url);
        bindUserInfo();
    }

    @CoreClient(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestAddPhoto(){
        // Album changes reload the whole user info, so bindUserInfo refreshes the photo strip and
        // the empty-album hint.
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestDeletePhoto(long id){
        // Deletion is handled the same way as adding, and the deleted id is not used.
        CoreManager.getCore(IUserCore.class).requestUserInfo(userId);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressDialog(this, "请稍后");
        // Uploads the compressed image file; the progress dialog shown here is dismissed in
        // onUpload or onUploadFail.
        CoreManager.getCore(IFileCore.class).upload(new File(result.getImage().getCompressPath()));
    }


    @Override
    public void onSoftInputChanged(int keyboardHeight) {
        // Height is the real screen height minus the keyboard height minus the title bar height,
        // for example 2340 − 900 − 150 = 1290 px. This keeps the form above the keyboard, and with
        // the keyboard hidden (height 0) the scroll view fills the space below the title bar.
        parentScroll.getLayoutParams().height = ScreenUtil.getRealScreenSize(this).y-keyboardHeight-getBaseView().getTitleBar().getHeight();
        parentScroll.requestLayout();
    }
}
