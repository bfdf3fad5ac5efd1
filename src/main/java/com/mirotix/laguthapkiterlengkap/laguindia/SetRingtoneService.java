package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Makes a track the default ringtone, notification sound or alarm: copies its sound to the
 * shared-storage folder of that kind, enters the copy in the media store and sets it as the
 * default. The result is a RINGTONE_SET or ERROR broadcast.
 */
public class SetRingtoneService extends IntentService {
    private static final String PREFIX = "com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.";
    static final String EXTRA_AUDIO_ITEM = PREFIX + "AUDIO_ITEM";
    /** The playlist's assets folder; asset uris are relative to it. */
    static final String EXTRA_AUDIO_FOLDER = PREFIX + "AUDIO_FOLDER";
    /** RingtoneManager.TYPE_RINGTONE (1), TYPE_NOTIFICATION (2) or TYPE_ALARM (4). */
    static final String EXTRA_RINGTONE_TYPE = PREFIX + "RINGTONE_TYPE";
    /** The media store uri of the new default, in RINGTONE_SET. */
    static final String EXTRA_RINGTONE_URI = PREFIX + "RINGTONE_URI";
    static final String EXTRA_ERROR_MESSAGE = PREFIX + "ERROR_MESSAGE";
    static final String ACTION_RINGTONE_SET = PREFIX + "RINGTONE_SET";
    static final String ACTION_ERROR = PREFIX + "ERROR";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(EXTRA_AUDIO_ITEM);
        String folder = intent.getStringExtra(EXTRA_AUDIO_FOLDER);
        int type = intent.getIntExtra(EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        try {
            if (item == null) {
                throw new IOException("No audio item");
            }
            File file = copySound(item, folder, type);
            Uri uri = addToMediaStore(file, item.getTitle(), type);
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);

            Intent done = new Intent(ACTION_RINGTONE_SET);
            done.addCategory(Intent.CATEGORY_DEFAULT);
            done.putExtra(EXTRA_RINGTONE_TYPE, type);
            done.putExtra(EXTRA_RINGTONE_URI, uri);
            sendBroadcast(done);
        } catch (IOException | SecurityException e) {
            Intent error = new Intent(ACTION_ERROR);
            error.addCategory(Intent.CATEGORY_DEFAULT);
            error.putExtra(EXTRA_ERROR_MESSAGE, e.toString());
            sendBroadcast(error);
        }
    }

    /**
     * Copies the asset, or the remote file fetched over HTTP, into the public folder for the type,
     * under the last path segment of the item's uri.
     */
    private File copySound(AudioItem item, String folder, int type) throws IOException {
        String directory = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS
                : Environment.DIRECTORY_RINGTONES;
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, Uri.parse(item.getUri()).getLastPathSegment());

        HttpURLConnection connection = null;
        InputStream in;
        if (item.isAsset()) {
            in = getAssets().open(folder == null || folder.isEmpty() ? item.getUri() : folder + "/" + item.getUri());
        } else {
            connection = (HttpURLConnection) new URL(item.getUri()).openConnection();
            in = connection.getInputStream();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
        return file;
    }

    /**
     * Inserts the file into the external audio table as a sound of the given type only. A row left
     * for the same path by an earlier run is deleted first, so the insert does not clash with it.
     */
    private Uri addToMediaStore(File file, String title, int type) throws IOException {
        String path = file.getAbsolutePath();
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[] {path});
        Uri uri = getContentResolver().insert(contentUri, values);
        if (uri == null) {
            throw new IOException("Media store refused " + path);
        }
        return uri;
    }
}
