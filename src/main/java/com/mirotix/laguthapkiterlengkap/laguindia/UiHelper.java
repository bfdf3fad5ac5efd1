package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action bar and menu helpers shared by the screens. The theme index is the position of the
 * app's theme in THEMES.
 */
final class UiHelper {
    private static final int[] THEMES = {
            R.style.Theme_Sherlock, R.style.Theme_Sherlock_Light, R.style.Theme_Sherlock_Light_DarkActionBar};

    /**
     * 0 (Theme.Sherlock) when the app's theme is none of THEMES.
     */
    static int getThemeIndex(Context context) {
        int theme = context.getApplicationInfo().theme;
        for (int i = 0; i < THEMES.length; i++) {
            if (THEMES[i] == theme) {
                return i;
            }
        }
        return 0;
    }

    static void setupActionBar(ActionBar actionBar, boolean showHomeAsUp, Drawable background) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        if (background != null) {
            actionBar.setBackgroundDrawable(background);
        }
    }

    static void applyTheme(Activity activity, ActionBar actionBar, int themeIndex) {
        actionBar.setTitle(getShareTitle(activity, themeIndex));
    }

    /**
     * Shows the title again when the screen comes back, in case another screen changed it.
     */
    static void refreshActionBar(ActionBar actionBar, int themeIndex) {
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * What a share names when no track is known: the app.
     */
    static String getShareTitle(Context context, int themeIndex) {
        return context.getString(R.string.app_name);
    }

    /**
     * About opens dialog 0, the about dialog.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.about) {
            activity.showDialog(0);
            return true;
        }
        return false;
    }
}
