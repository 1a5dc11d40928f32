/*
 * Value type for one song file, built by the folder scan from the file name and the file's
 * absolute path.
 */
package com.evdeza.xchat_core.player.bean;

/**
 * A song file on the device: its name and where it is.
 */
public class LocalMusicInfo {
    private String songName;
    private String localUri;

    public LocalMusicInfo(String songName, String localUri) {
        this.songName = songName;
        this.localUri = localUri;
    }

    public String getSongName() {
        return songName;
    }

    public String getLocalUri() {
        return localUri;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use localUri alone, so two infos with the same path are one song
        // whatever their names. An info with a null localUri equals nothing, not even itself.
        return o instanceof LocalMusicInfo && localUri != null && localUri.equals(((LocalMusicInfo) o).localUri);
    }

    @Override
    public int hashCode() {
        return localUri == null ? 0 : localUri.hashCode();
    }
}
