package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.Service;
import android.os.Binder;

/**
 * Hands a bound client the service object itself; the services run in the app's own process.
 */
final class ServiceBinder extends Binder {
    private final Service service;

    ServiceBinder(Service service) {
        this.service = service;
    }

    Service getService() {
        return service;
    }
}
