/*
 * Runnable for when no track info could be obtained: it closes the progress dialog and shows a
 * long toast instead of opening the track info dialog.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.widget.Toast;

final class NoItemHandler implements Runnable {
    final Audio138153 activity;

    NoItemHandler(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

}
