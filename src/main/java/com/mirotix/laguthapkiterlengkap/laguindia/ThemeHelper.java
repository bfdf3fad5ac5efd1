package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.ListActivity;
import android.graphics.Color;

/**
 * Lets the background image show through the list, also while it scrolls.
 */
final class ThemeHelper {

    static void init(ListActivity activity) {
        activity.getListView().setBackgroundColor(Color.TRANSPARENT);
        activity.getListView().setCacheColorHint(Color.TRANSPARENT);
    }
}
