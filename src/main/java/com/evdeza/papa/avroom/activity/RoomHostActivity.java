/*
 * Drives a room screen in a fixed order. onCreate picks one of three entry paths,
 * requestRoomInfoSuccessView asks for a password or enters, enterRoomSuccess loads managers and
 * shows the fragment, and the exit callbacks finish the screen. Subclasses supply the presenter
 * calls and listeners through the abstract hooks, and the presenter calls back into the public
 * methods here. AvRoomDataManager's current room is the shared state: it decides whether onCreate
 * can skip fetching, and it is the room that showRoom draws.
 */
package com.evdeza.papa.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evdeza.papa.avroom.fragment.InputPwdDialogFragment;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.base.MvpPresenter;
import com.evdeza.papa.libcommon.base.MvpView;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.feiyou666.tangdou.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * What the room screens share: the room (by its owner's uid, or the RoomInfo handed over) is read,
 * a locked one asks its password, it is entered and its screen shown; leaving it closes the screen.
 * Back and "minimize" close the screen only: the user stays in the room.
 */
public abstract class RoomHostActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> {
    /**
     * Holds the room background, either a still image or a parsed SVGA animation.
     */
    public SVGAImageView svgaImageView;
    /** Whom the user followed into the room (0: nobody), told to the server on entering. */
    public long followUid;
    /**
     * Set while the password dialog is open; enterRoomFail uses it to tell a retry apart from a
     * failed entry.
     */
    public InputPwdDialogFragment inputPwdDialog;
    /**
     * Set only by exitRoom(). It lets exitRoom(RoomInfo) tell a leave started here from one caused
     * elsewhere.
     */
    private boolean leaving;

    static void start(Context context, Class<?> host, long roomUid, RoomInfo info, long followUid) {
        Intent intent = new Intent(context, host).putExtra("roomUid", roomUid).putExtra("followUid", followUid);
        if (info != null) {
            intent.putExtra("roomInfo", (Parcelable) info);
        }
        // A non-activity context has no task to join, so NEW_TASK is needed for startActivity to
        // succeed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    abstract void requestRoomInfo(String roomUid);

    abstract void userRoomIn(RoomInfo info, String password);

    abstract void leaveRoom();

    abstract void loadManagers();

    abstract InputPwdDialogFragment.OnPasswordInputListener passwordListener(RoomInfo info);

    abstract SVGAParser.ParseCompletion backgroundCallback();

    abstract ConfirmDialog.ChargeDialogListener chargeListener();

    abstract Fragment roomFragment(long roomId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_host);
        svgaImageView = findViewById(R.id.svga_room_bg);
        followUid = getIntent().getLongExtra("followUid", 0);
        long roomUid = getIntent().getLongExtra("roomUid", 0);
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomInfo info = getIntent().getParcelableExtra("roomInfo");
        // If this is already the current room (same owner uid), it is shown at once with no fetch
        // and no entry. Otherwise a handed-over RoomInfo skips the fetch. Only with neither is the
        // room fetched by uid, and a missing extra fetches "0".
        if (current != null && current.getUid() == roomUid) {
            showRoom();
        } else if (info != null) {
            requestRoomInfoSuccessView(info);
        } else {
            requestRoomInfo(String.valueOf(roomUid));
        }
    }

    public void requestRoomInfoSuccessView(RoomInfo info) {
        // A password is asked only for someone else's locked room; the owner enters with an empty
        // password.
        if (!TextUtils.isEmpty(info.roomPwd) && info.getUid() != CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
            inputPwdDialog = new InputPwdDialogFragment();
            inputPwdDialog.setOnPasswordInputListener(passwordListener(info));
            inputPwdDialog.show(getSupportFragmentManager(), "room_pwd");
        } else {
            userRoomIn(info, "");
        }
    }

    public void requestRoomInfoFailView(String message) {
        toast(message);
        finish();
    }

    public void enterRoomSuccess() {
        if (inputPwdDialog != null) {
            // Allows state loss because the result may arrive after the activity saved its state.
            // Nulling the field marks that no password is pending.
            inputPwdDialog.dismissAllowingStateLoss();
            inputPwdDialog = null;
        }
        loadManagers();
        showRoom();
    }

    void showRoom() {
        // Assumes a current room is set; every caller gets here after entering, or with the room
        // already current.
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        setRoomBackground(room.getBackPic());
        getSupportFragmentManager().beginTransaction().replace(R.id.room_container, roomFragment(room.getRoomId()))
                .commitAllowingStateLoss();
    }

    /** A wrong password leaves its dialog open for another try. */
    public void enterRoomFail(int code, String error) {
        toast(error);
        // With no dialog, the failure came from a direct entry, so there is nothing to retry and
        // the screen closes.
        if (inputPwdDialog == null) {
            finish();
        }
    }

    public void showBlackEnterRoomView() {
        toast("您已被管理员拉黑，暂时无法进入该房间");
        finish();
    }

    /** Leaves the room (its exit menu, a kick-out, the room closed). */
    public void exitRoom() {
        leaving = true;
        leaveRoom();
    }

    /** Also called when entering another room left this one: then the screen stays. */
    public void exitRoom(RoomInfo roomInfo) {
        if (leaving) {
            finish();
        }
    }

    public void setRoomBackground(String backPic) {
        if (TextUtils.isEmpty(backPic)) {
            return;
        }
        // Anything not ending in ".svga" goes to the image loader. For example, "bg.png" loads as
        // a still image, while "bg.svga" is parsed.
        if (!backPic.endsWith(".svga")) {
            ImageLoader.load(backPic, svgaImageView);
            return;
        }
        try {
            // The parsed animation goes to the subclass's callback. A malformed URL leaves the
            // background unset.
            new SVGAParser(this).parse(new URL(backPic), backgroundCallback());
        } catch (MalformedURLException ignored) {
        }
    }

    /** Not enough gold for a gift (16): an offer to top up. */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        if (roomEvent.getEvent() == 16 && !isFinishing()) {
            getDialogManager().showOkCancelDialog("金币不足，是否去充值？", true, chargeListener());
        }
    }
}
