/*
 * Enum with one constant, STREAM, so values() returns a single element.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum PlayerType {
    STREAM
}
