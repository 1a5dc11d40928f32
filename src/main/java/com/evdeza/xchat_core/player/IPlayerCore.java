/*
 * Declares the room music box. A scan fills the list of songs found, songs are added to a separate
 * play list, and play, playNext, pause and stop move between the three states. play and playNext
 * report problems by returning a negative result code, not by throwing.
 */
package com.evdeza.xchat_core.player;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreProxy;

import java.util.List;

/**
 * The room's music box: songs found on the device, the play list and what is playing. Changes
 * arrive through IPlayerCoreClient.
 */
public interface IPlayerCore extends CoreProxy {
    /**
     * The values that getState answers.
     */
    int STATE_STOP = 0;
    int STATE_PLAY = 1;
    int STATE_PAUSE = 2;

    /** playNext/play: the play list is empty. */
    int RESULT_EMPTY_LIST = -3;
    /** playNext/play: the song's file cannot be read. */
    int RESULT_FILE_ERROR = -1;

    /**
     * STATE_STOP, STATE_PLAY or STATE_PAUSE.
     */
    int getState();

    /**
     * The song playing or paused, or null.
     */
    LocalMusicInfo getCurrent();

    /**
     * The songs that play and playNext step through, kept apart from the scanned ones.
     */
    List<LocalMusicInfo> getPlayerListMusicInfos();

    /**
     * The songs the last scan found.
     */
    List<LocalMusicInfo> getLocalMusicInfos();

    void addMusicToPlayerList(LocalMusicInfo info);

    /**
     * Plays the song (null: resumes the paused song, else plays the list's first). 0, or
     * RESULT_EMPTY_LIST / RESULT_FILE_ERROR.
     */
    int play(LocalMusicInfo info);

    /**
     * Plays the song after the current one in the list (the first after the last). 0, or
     * RESULT_EMPTY_LIST / RESULT_FILE_ERROR.
     */
    int playNext();

    void pause();

    void stop();

    /**
     * 0 to 100.
     */
    int getCurrentVolume();

    void seekVolume(int volume);

    /**
     * Whether a scan is running.
     */
    boolean isRefresh();

    /**
     * Scans the folder (null: the device's music folder) for song files; onRefreshLocalMusic with
     * what it found.
     */
    void refreshLocalMusic(String dirPath);
}
