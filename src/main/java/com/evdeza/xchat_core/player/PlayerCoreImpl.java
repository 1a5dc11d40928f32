/*
 * Keeps two song lists and the player's state. The library is filled by scanning a folder for
 * audio files on an IO thread, and the play list grows as songs are played. play, playNext, pause
 * and stop move state between STATE_STOP, STATE_PLAY and STATE_PAUSE and set current. Each change
 * is sent to IPlayerCoreClient listeners through CoreManager.notifyClients, by method name. Before
 * a song is switched to, the code checks that its file is a readable, non-empty file. The refresh
 * result is applied on the Android main thread.
 */
package com.evdeza.xchat_core.player;

import android.os.Environment;

import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The music box: the play list and its state are kept here; the sound itself would go to the
 * room's voice engine, which this build has only as a stand-in, so playing a song opens nothing
 * but checks that its file can be read.
 */
public class PlayerCoreImpl implements IPlayerCore {
    /**
     * Matched against the lower-cased file name, so Song.MP3 counts as .mp3; the first suffix that
     * matches is the one cut off to give the song name.
     */
    private static final String[] MUSIC_SUFFIXES = {".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg"};
    /**
     * How many directory levels the scan may descend below its start folder. The start folder is
     * depth 0, so files down to five levels under it are found.
     */
    private static final int MAX_SCAN_DEPTH = 5;

    /**
     * The scanned library. It is replaced whole each time a refresh finishes and is handed out
     * only as copies.
     */
    private final List<LocalMusicInfo> localMusicInfos = new ArrayList<>();
    /**
     * Songs queued for playback in the order they were added, with no two equal by localUri;
     * playNext walks it as a ring.
     */
    private final List<LocalMusicInfo> playerListMusicInfos = new ArrayList<>();
    /**
     * The song playing or paused; null when stopped or before anything was played.
     */
    private LocalMusicInfo current;
    private int state = STATE_STOP;
    /**
     * Kept in 0..100 by seekVolume; this class only stores and returns it.
     */
    private int volume = 50;
    /**
     * Set while a scan runs, so a second refreshLocalMusic call is ignored instead of starting
     * another scan.
     */
    private boolean refreshing;

    @Override
    public int getState() {
        return state;
    }

    @Override
    public LocalMusicInfo getCurrent() {
        return current;
    }

    @Override
    public List<LocalMusicInfo> getPlayerListMusicInfos() {
        // Returns a copy, so callers cannot change the queue that play and playNext walk.
        return new ArrayList<>(playerListMusicInfos);
    }

    @Override
    public List<LocalMusicInfo> getLocalMusicInfos() {
        return new ArrayList<>(localMusicInfos);
    }

    @Override
    public void addMusicToPlayerList(LocalMusicInfo info) {
        // Null is ignored, and a song already queued with the same localUri is not added twice.
        if (info != null && !playerListMusicInfos.contains(info)) {
            playerListMusicInfos.add(info);
        }
    }

    @Override
    public int play(LocalMusicInfo info) {
        // With no song given, a paused song resumes without its file being checked again;
        // otherwise the first queued song is played.
        if (info == null) {
            if (current != null && state == STATE_PAUSE) {
                state = STATE_PLAY;
                CoreManager.notifyClients(IPlayerCoreClient.class, "onMusicPlaying", current);
                return 0;
            }
            if (playerListMusicInfos.isEmpty()) {
                return RESULT_EMPTY_LIST;
            }
            // Falls through to the normal path below, so the first song's file is checked and that
            // song becomes current.
            info = playerListMusicInfos.get(0);
        }
        // A missing, unreadable or empty file fails before anything changes, so current and state
        // stay as they were.
        if (!readable(info)) {
            return RESULT_FILE_ERROR;
        }
        // Every song played joins the queue, so playNext can move on from it.
        addMusicToPlayerList(info);
        // onCurrentMusicUpdate fires only when the song changes; replaying the current song sends
        // only onMusicPlaying.
        if (!info.equals(current)) {
            current = info;
            CoreManager.notifyClients(IPlayerCoreClient.class, "onCurrentMusicUpdate", current);
        }
        state = STATE_PLAY;
        CoreManager.notifyClients(IPlayerCoreClient.class, "onMusicPlaying", current);
        return 0;
    }

    @Override
    public int playNext() {
        if (playerListMusicInfos.isEmpty()) {
            return RESULT_EMPTY_LIST;
        }
        // indexOf gives -1 when nothing is current or the current song is not queued, so play
        // starts from the first entry. Example: with three songs and current at index 2, (2 + 1) %
        // 3 = 0 wraps to the first.
        int index = current == null ? -1 : playerListMusicInfos.indexOf(current);
        // If the next song's file cannot be read, the error code is returned and no further song
        // is tried.
        return play(playerListMusicInfos.get((index + 1) % playerListMusicInfos.size()));
    }

    @Override
    public void pause() {
        // Only a playing song can pause; calls while paused or stopped send nothing.
        if (state != STATE_PLAY) {
            return;
        }
        state = STATE_PAUSE;
        CoreManager.notifyClients(IPlayerCoreClient.class, "onMusicPause", current);
    }

    @Override
    public void stop() {
        // Stopping twice sends onMusicStop only once. Stop also clears current, so a later
        // play(null) starts the queue's first song rather than resuming.
        if (state == STATE_STOP) {
            return;
        }
        state = STATE_STOP;
        current = null;
        CoreManager.notifyClients(IPlayerCoreClient.class, "onMusicStop");
    }

    @Override
    public int getCurrentVolume() {
        return volume;
    }

    @Override
    public void seekVolume(int volume) {
        // Clamps to 0..100: for example, 130 becomes 100 and -5 becomes 0.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    public boolean isRefresh() {
        return refreshing;
    }

    @Override
    public void refreshLocalMusic(String dirPath) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // A null path scans the shared public Music folder.
        File dir = dirPath != null ? new File(dirPath)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The scan runs on an IO thread, and its result is applied on the main thread.
        Single.fromCallable(() -> scan(dir))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((found, error) -> {
                    // Cleared first in the callback so a refresh can be asked for again, also
                    // after a failure.
                    refreshing = false;
                    localMusicInfos.clear();
                    // On an error found is null, so the library ends up empty and listeners still
                    // get onRefreshLocalMusic, with an empty list.
                    if (found != null) {
                        localMusicInfos.addAll(found);
                    }
                    CoreManager.notifyClients(IPlayerCoreClient.class, "onRefreshLocalMusic", getLocalMusicInfos());
                });
    }

    private static List<LocalMusicInfo> scan(File dir) {
        List<LocalMusicInfo> found = new ArrayList<>();
        scan(dir, 0, found);
        // Sorted by song name ignoring case, so beta comes before Gamma.
        Collections.sort(found, (a, b) -> a.getSongName().compareToIgnoreCase(b.getSongName()));
        return found;
    }

    private static void scan(File dir, int depth, List<LocalMusicInfo> found) {
        // listFiles gives null for a path that is not a readable directory, so such a folder adds
        // nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Hidden folders, whose names start with a dot, are skipped, and so is any folder
                // past the depth limit.
                if (depth < MAX_SCAN_DEPTH && !file.getName().startsWith(".")) {
                    scan(file, depth + 1, found);
                }
                continue;
            }
            String name = file.getName();
            String lower = name.toLowerCase(Locale.ROOT);
            for (String suffix : MUSIC_SUFFIXES) {
                // Zero-length files are left out even when they have a music suffix.
                if (lower.endsWith(suffix) && file.length() > 0) {
                    // The name without its suffix becomes songName, so Track.Mp3 gives Track. The
                    // absolute path becomes localUri, which equality is based on.
                    found.add(new LocalMusicInfo(name.substring(0, name.length() - suffix.length()),
                            file.getAbsolutePath()));
                    break;
                }
            }
        }
    }

    private static boolean readable(LocalMusicInfo info) {
        // A null localUri counts as unreadable.
        File file = info.getLocalUri() == null ? null : new File(info.getLocalUri());
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
