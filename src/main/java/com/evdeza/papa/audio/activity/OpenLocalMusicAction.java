/*
 * Title bar button tied to an AddMusicListActivity; a click opens LocalMusicListActivity, using
 * that activity's mContext as the launching context.
 */
package com.evdeza.papa.audio.activity;

import android.view.View;

import com.evdeza.papa.base.TitleBar;

class OpenLocalMusicAction extends TitleBar.TitleBarButton {

    final AddMusicListActivity activity;

    OpenLocalMusicAction(AddMusicListActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //打开本地音乐活动
        LocalMusicListActivity.start(activity.mContext);
    }
}
