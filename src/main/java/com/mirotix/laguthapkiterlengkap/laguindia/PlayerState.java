/*
 * Player states; the receiver maps the STATE extra through valueOf, so names must match exactly.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum PlayerState {
    Idle, Preparing, Playing, Paused, Stopped
}
