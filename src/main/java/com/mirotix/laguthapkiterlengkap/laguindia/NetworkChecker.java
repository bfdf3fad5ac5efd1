package com.mirotix.laguthapkiterlengkap.laguindia;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Tells, without a Context, whether the device has a network.
 */
final class NetworkChecker {

    /**
     * True when a network interface is up. Loopback counts too, as a track server may run on this
     * host and a machine may have nothing but loopback.
     */
    static boolean isAvailable() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                if (interfaces.nextElement().isUp())
                    return true;
            }
        } catch (SocketException e) {
            // The interfaces could not be listed
        }
        return false;
    }
}
