package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the player settings from the default shared preferences.
 */
final class PodcastPreferences {
    private static final String KEY_PLAYER_TYPE = "player_type";

    /**
     * The stored PlayerType name, STREAM when none is stored.
     */
    static PlayerType getPlayerType(Context context) {
        return PlayerType.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_PLAYER_TYPE, PlayerType.STREAM.name()));
    }
}
