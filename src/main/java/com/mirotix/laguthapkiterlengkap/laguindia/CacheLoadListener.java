package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Broadcasts each change of a cache map loaded from a file as a STATUS_CHANGE of the receiver's
 * service.
 */
final class CacheLoadListener implements CacheListener {
    private final AudioCacheLoaderReceiver receiver;

    CacheLoadListener(AudioCacheLoaderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStatusChanged(String uri, CacheStatus status) {
        receiver.service.broadcastStatusChange(uri, status);
    }
}
