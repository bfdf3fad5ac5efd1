/*
 * Only one constant, AUTOMATIC, so a switch over it has a single case.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum ExpandMode {
    AUTOMATIC
}
