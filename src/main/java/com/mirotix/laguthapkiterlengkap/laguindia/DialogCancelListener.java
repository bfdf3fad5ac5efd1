/*
 * Clears the activity's showingTrackInfo flag when the dialog it is attached to is cancelled, such
 * as by the back key.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    DialogCancelListener(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        audio.showingTrackInfo = false;
    }

    final Audio138153 audio;
}
