/*
 * Edits and saves a room's settings. start() passes the RoomInfo as a Parcelable extra, and
 * onCreate fills the title, notice, password and effect fields from it. The save button hands the
 * fields' current values to save(). save() checks the title and sends the update to the server. On
 * success it tells the rest of the app through EventBus and the room's members through a room
 * message, then closes.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.callback.HttpCallback;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.im.custom.bean.RoomNoticeAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.MicApiInfoManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.feiyou666.tangdou.R;

import org.greenrobot.eventbus.EventBus;

/** The room's settings for its owner and managers: title, notice, password and gift effects. */
public class RoomSettingActivity extends BaseActivity {
    private RoomInfo roomInfo;

    public static void start(Context context, RoomInfo roomInfo) {
        // The cast needs RoomInfo to be Parcelable; it selects the putExtra overload that
        // getParcelableExtra reads back in onCreate.
        context.startActivity(new Intent(context, RoomSettingActivity.class).putExtra("roomInfo", (Parcelable) roomInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        initTitleBar("房间设置");
        // This is null when the activity was not opened through start(), and the setText calls
        // below then throw.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        EditText title = findViewById(R.id.et_room_title);
        EditText notice = findViewById(R.id.et_room_notice);
        EditText password = findViewById(R.id.et_room_pwd);
        CheckBox effect = findViewById(R.id.cb_room_effect);
        title.setText(roomInfo.getTitle());
        // The notice field is filled from homeowner, and after a save the new notice is read back
        // from info.homeowner.
        notice.setText(roomInfo.homeowner);
        password.setText(roomInfo.roomPwd);
        effect.setChecked(roomInfo.isHasAnimationEffect());
        // Title and password are trimmed; the notice is sent as typed, keeping its spaces and line
        // breaks.
        findViewById(R.id.btn_room_save).setOnClickListener(v -> save(title.getText().toString().trim(),
                notice.getText().toString(), password.getText().toString().trim(), effect.isChecked()));
    }

    /** Saved on the server; the room screen and the room's other members then show the new settings. */
    private void save(String title, String notice, String password, boolean effect) {
        // A title of only spaces is empty after the trim, so no request is sent.
        if (title.isEmpty()) {
            toast("请输入房间标题");
            return;
        }
        // updateRoom takes the password before the notice, unlike save's own parameter order; keep
        // both orders matched when changing either.
        ApiManage.request(ApiManage.getServiceInstance().updateRoom(roomInfo.getUid(), title, password, notice, effect),
                new HttpCallback<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo info) {
                        // The flag is set before the events are posted, so any listener that reads
                        // it already sees it set.
                        AvRoomDataManager.get().haveSelfChange = true;
                        EventBus.getDefault().post(new AppEventBusBean("tag_update_room_info_success_bus_key", info));
                        EventBus.getDefault().post(new AppEventBusBean("tag_open_room_setting_notice_bus_key", info.homeowner));
                        // Notifies the room's other members that the settings changed.
                        MicApiInfoManager.sendToRoom(new RoomNoticeAttachment(31, 311));
                        toast("保存成功");
                        finish();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        toast(error);
                    }
                });
    }
}
