/*
 * Four int tables that turn an enum constant's ordinal into a fixed case number starting at 1, so
 * a switch over PlaylistMode, PlaylistStatus, PlayerState or RepeatMode can branch on an int. Go
 * by the index type, not the field name: the ShuffleMode table is indexed by PlaylistMode and the
 * PlaylistError table by PlaylistStatus. All four are filled once, in the static block, when the
 * class is first used; constants not listed keep the default 0.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

// Ordinal lookup tables for switch statements over the player enums
final class ModeMaps {
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode = new int[PlaylistMode.values().length];
    /**
     * Created in the static block with one slot per PlaylistStatus constant.
     */
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError;
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState;
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode;

    static {
        // Each store has its own try, so a constant missing at run time (NoSuchFieldError) leaves
        // only its slot at 0 and the remaining entries are still filled.
        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Only the three error statuses get 1 to 3; any other PlaylistStatus slot stays 0.
        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError = new int[PlaylistStatus.values().length];

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // Preparing to Paused map to 1 to 4 in that order; for example, the Playing slot holds 3
        // whatever ordinal Playing has.
        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState = new int[PlayerState.values().length];

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode = new int[RepeatMode.values().length];

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }

}
