/*
 * Title bar button for the local music list that starts a local music scan through the player core
 * and shows a toast either way.
 */
package com.evdeza.papa.audio.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.evdeza.papa.base.TitleBar;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

class ScanLocalMusicAction extends TitleBar.TitleBarButton {

    final LocalMusicListActivity activity;

    ScanLocalMusicAction(LocalMusicListActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // isRefresh guards against starting a second scan while one is running; in that case only
        // a please-wait toast is shown.
        if (!CoreManager.getCore(IPlayerCore.class).isRefresh()) {
            ToastUtils.showShort("开始扫描...");
            CoreManager.getCore(IPlayerCore.class).refreshLocalMusic(null);
        } else {
            ToastUtils.showShort("正在扫描，请稍后...");
        }
    }
}
