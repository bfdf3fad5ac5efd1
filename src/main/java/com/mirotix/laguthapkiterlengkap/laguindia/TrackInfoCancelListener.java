/*
 * Cancel listener that clears the activity's showingTrackInfo flag, the same effect
 * TrackInfoOkListener has for the button.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
    final Audio138153 activity;

    TrackInfoCancelListener(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }

}
