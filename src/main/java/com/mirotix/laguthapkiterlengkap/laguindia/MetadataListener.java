package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Receives the tags of a track file on the UI thread once they are read.
 */
public interface MetadataListener {
    void onMetadataLoaded(Metadata metadata);
}
