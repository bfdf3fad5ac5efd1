/*
 * Button listener that clears the activity's showingTrackInfo flag whichever button was clicked;
 * the code that opens dialog 2 sets it to true.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class TrackInfoOkListener implements DialogInterface.OnClickListener {
    final Audio138153 activity;

    TrackInfoOkListener(Audio138153 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        activity.showingTrackInfo = false;
    }

}
