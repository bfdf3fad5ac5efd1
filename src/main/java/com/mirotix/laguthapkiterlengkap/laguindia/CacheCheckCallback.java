package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Brings the cache entry of a deleted file up to date and broadcasts the outcome.
 */
final class CacheCheckCallback {
    private final AudioCacheService service;
    private final String uri;
    private final String file;

    CacheCheckCallback(AudioCacheService service, String uri, String file) {
        this.service = service;
        this.uri = uri;
        this.file = file;
    }

    /**
     * A file that is gone leaves the entry not downloaded, READY and at position 0, and is
     * broadcast as DELETED; one that is still there is broadcast as an ERROR naming the file.
     */
    void onChecked(boolean gone) {
        if (gone) {
            service.setDownloaded(uri, false);
            service.setProgress(uri, 0, CacheStatus.READY);
            service.broadcastDeleted(uri, file);
        } else {
            service.broadcastFileError(file);
        }
    }
}
