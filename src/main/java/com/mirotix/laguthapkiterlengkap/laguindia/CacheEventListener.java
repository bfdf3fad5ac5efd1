package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * Broadcasts each change of the service's first cache map as a STATUS_CHANGE.
 */
final class CacheEventListener implements CacheListener {
    private final AudioCacheService service;

    CacheEventListener(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onStatusChanged(String uri, CacheStatus status) {
        service.broadcastStatusChange(uri, status);
    }
}
