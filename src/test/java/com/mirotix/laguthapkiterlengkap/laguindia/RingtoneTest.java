/*
 * Sets tracks as ringtone, notification sound or alarm through the list's context menu. It checks
 * the broadcast from SetRingtoneService, the system default URI for that kind, and the MediaStore
 * entry and bytes behind that URI. Each refused case must show its toast and leave the default
 * unset; a source that cannot be read must end in an ERROR broadcast.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;

/**
 * Ringtone, notification sound and alarm from the context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {
    private AppHost host;
    private Audio138153 activity;
    private Application app;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        activity = host.launch().get();
        app = activity.getApplication();
    }

    /**
     * group 1 ringtone, 2 notification sound, 3 alarm.
     */
    private void setAs(int group, int row) {
        // Picks, through AppHost, the context-menu item in this group for the given row.
        host.contextItem(activity, group, row);
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Gives the latest broadcast's action without the SetRingtoneService prefix, such as
        // RINGTONE_SET or ERROR.
        return sent.get(sent.size() - 1).getAction().replace("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.", "");
    }

    @Test
    public void anAssetTrackBecomesTheDefaultRingtone() throws Exception {
        // Row 0 plays from an asset. Setting it as ringtone must leave a MediaStore audio entry
        // flagged as ringtone but not alarm, stored under the ringtones directory.
        setAs(1, 0);
        assertEquals("RINGTONE_SET", lastBroadcast());
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (Cursor entry = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(entry.moveToFirst());
            assertEquals(1, entry.getInt(entry.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.IS_RINGTONE)));
            assertEquals(0, entry.getInt(entry.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.IS_ALARM)));
            assertEquals(Environment.DIRECTORY_RINGTONES, entry.getString(entry.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
        }
        // The entry's content must be a byte-for-byte copy of the asset.
        try (InputStream asset = app.getAssets().open("audio/track1.ogg");
             InputStream copy = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset.readAllBytes(), copy.readAllBytes());
        }
    }

    @Test
    public void theRemoteFileBecomesTheAlarm() throws Exception {
        // Row 2 is the remote file; its copy becomes the default alarm and must be 16044 bytes
        // long.
        setAs(3, 2);
        assertEquals("RINGTONE_SET", lastBroadcast());
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
        try (InputStream copy = app.getContentResolver().openInputStream(uri)) {
            assertEquals(16044, copy.readAllBytes().length);
        }
    }

    @Test
    public void eachRefusalShowsItsToastAndStartsNothing() {
        // Row 3 is a live stream, which cannot be set; the toast names the kind that was asked
        // for.
        setAs(2, 3);
        assertEquals(activity.getString(R.string.unable_to_set_live_stream, activity.getString(R.string.notification_sound)),
                ShadowToast.getTextOfLatestToast());

        // A device with no phone type refuses a ringtone; this setting stays in place for the
        // steps below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        setAs(1, 0);
        assertEquals(activity.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());

        // Without external storage the alarm is refused, and the toast names the alarm kind.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        setAs(3, 0);
        assertEquals(activity.getString(R.string.unable_to_set_no_external_storage, activity.getString(R.string.alarm_sound)),
                ShadowToast.getTextOfLatestToast());

        // Storage is mounted again, so that the missing playlist is what refuses this step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.playlist = null;
        setAs(2, 0);
        assertEquals(activity.getString(R.string.error_no_playlist), ShadowToast.getTextOfLatestToast());
        // None of the refused steps set a notification sound.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void aSourceThatCantBeReadEndsInAnError() {
        // Appends a remote item whose file cannot be read, so setting it must fail and leave the
        // notification default unset.
        activity.playlist.add(new AudioItem("Gone", "http://localhost:8765/files/gone.mp3", "", AudioSource.REMOTE_FILE));
        setAs(2, activity.playlist.size() - 1);
        assertEquals("ERROR", lastBroadcast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }
}
