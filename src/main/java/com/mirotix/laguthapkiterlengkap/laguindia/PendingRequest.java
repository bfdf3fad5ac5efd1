package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * A request held back until the services are ready. The activity only declares a field of it.
 */
final class PendingRequest {
}
