package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Where a track comes from. The names in the track types array ("asset", "file", "stream",
 * "playlist") map to these constants; an unknown name counts as an asset.
 */
public enum AudioSource {
    ASSET,
    REMOTE_FILE,
    LIVE_STREAM,
    REMOTE_PLAYLIST;

    public boolean isLiveStream() {
        return this == LIVE_STREAM;
    }

    static AudioSource fromType(String type) {
        if ("file".equals(type)) {
            return REMOTE_FILE;
        } else if ("stream".equals(type)) {
            return LIVE_STREAM;
        } else if ("playlist".equals(type)) {
            return REMOTE_PLAYLIST;
        }
        return ASSET;
    }
}
