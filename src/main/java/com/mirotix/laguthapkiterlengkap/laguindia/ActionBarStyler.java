package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Gives each kind of screen its action bar background.
 */
final class ActionBarStyler {
    /**
     * The list screen's bar is a dark slate, so the white title stays readable.
     */
    private static final int LIST_COLOR = 0xff263238;
    private static final int DEFAULT_COLOR = 0xff37474f;

    Drawable getBackground(Context context, String screen) {
        return new ColorDrawable("list".equals(screen) ? LIST_COLOR : DEFAULT_COLOR);
    }
}
