/*
 * A presenter whose one action, exitRoom, logs under the AudioRecordPresenter tag and then asks
 * the AvRoomModel it created at construction to leave the room, passing null.
 */
package com.evdeza.xchat_core.audio;

import com.evdeza.papa.utils.LogUtils;
import com.evdeza.xchat_core.base.BaseMvpPresenter;
import com.evdeza.xchat_core.room.model.AvRoomModel;

/**
 * 录音功能的相关操作处理
 * 目前职责：
 * 1.点击退出录音房的处理逻辑
 */
public class AudioRecordPresenter extends BaseMvpPresenter<IAudioRecordView> {

    private final AvRoomModel mAvRoomModel;

    public AudioRecordPresenter(){
        mAvRoomModel = new AvRoomModel();
    }

    public void exitRoom(){
        LogUtils.tag("AudioRecordPresenter").log("---AudioRecordPresenter退出房间--");
        mAvRoomModel.exitRoom(null);
    }
}
