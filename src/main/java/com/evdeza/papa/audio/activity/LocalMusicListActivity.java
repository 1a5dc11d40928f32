/*
 * Reuses the play list screen with its hooks overridden: it lists the device songs from the last
 * scan, adds a tapped song to the play list, and its action starts a new scan. The scan result
 * comes back through onRefreshLocalMusic, which replaces the list without waiting for onResume.
 */
package com.evdeza.papa.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.IPlayerCoreClient;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/** The device's music as last scanned: a tap adds the song to the play list; the title bar scans again. */
public class LocalMusicListActivity extends AddMusicListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalMusicListActivity.class));
    }

    @Override
    String title() {
        return "本地音乐";
    }

    @Override
    String actionText() {
        return "扫描";
    }

    @Override
    View.OnClickListener action() {
        return new ScanLocalMusicAction(this, actionText());
    }

    @Override
    List<LocalMusicInfo> songs() {
        return CoreManager.getCore(IPlayerCore.class).getLocalMusicInfos();
    }

    @Override
    void onSong(LocalMusicInfo song) {
        CoreManager.getCore(IPlayerCore.class).addMusicToPlayerList(song);
        toast("已添加到播放列表");
    }

    /**
     * Dispatched through the core manager to clients of the player core. The new list replaces the
     * adapter's data as a whole.
     */
    @CoreClient(coreClientClass = IPlayerCoreClient.class)
    public void onRefreshLocalMusic(List<LocalMusicInfo> infos) {
        adapter.setNewData(infos);
    }
}
