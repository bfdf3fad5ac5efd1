/*
 * Each array maps an enum constant's ordinal to a case number from 1 upward, so a switch can
 * branch on a plain int. An ordinal not listed keeps the default 0. For example,
 * PlayerState.Playing always maps to 3, whatever its ordinal is. All four arrays are filled once,
 * in the static block, when the class is first used.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

// Ordinal lookup tables for switch statements over the player enums.
final class SwitchMaps
{

    /**
     * Sized and indexed by PlaylistMode: SEQUENTIAL maps to 1, SHUFFLE to 2.
     */
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode = new int[PlaylistMode.values().length];
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError;
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState;
    static final int[] $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode;

    static
    {
        // Each entry is set in its own try so that, if a constant is absent at run time,
        // NoSuchFieldError leaves only that slot at 0 and the others still fill.
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode[PlaylistMode.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$ShuffleMode[PlaylistMode.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        // Indexed by PlaylistStatus; only the three error statuses get case numbers, so any other
        // status maps to 0.
        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        // Array length equals the enum's value count, so every ordinal is a valid index.
        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState = new int[PlayerState.values().length];
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mirotix$laguthapkiterlengkap$laguindia$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
