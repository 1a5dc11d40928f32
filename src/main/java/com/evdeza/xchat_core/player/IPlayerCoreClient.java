/*
 * Callbacks that PlayerCoreImpl sends by method name through CoreManager.notifyClients when the
 * current song, the play state or the scanned song library changes; onMusicStop carries no song.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;

import java.util.List;

/**
 * Callbacks of IPlayerCore, received by @CoreClient(coreClientClass = IPlayerCoreClient.class)
 * methods.
 */
public interface IPlayerCoreClient {
    void onCurrentMusicUpdate(LocalMusicInfo info);

    void onMusicPlaying(LocalMusicInfo info);

    void onMusicPause(LocalMusicInfo info);

    void onMusicStop();

    void onRefreshLocalMusic(List<LocalMusicInfo> infos);
}
