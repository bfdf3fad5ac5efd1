/*
 * Clears the activity's showingTrackInfo flag on any button click of its dialog; the button index
 * is ignored.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.DialogInterface;

final class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogDismissListener(Audio138153 activity)
    {
        audio = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        audio.showingTrackInfo = false;
    }

    final Audio138153 audio;
}
