package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
            Uri uri;
            InputStream in = openSound(item, folder);
            try {
                uri = addToMediaStore(in, item, type);
            } finally {
                in.close();
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);

            Intent done = new Intent(ACTION_RINGTONE_SET);
            done.addCategory(Intent.CATEGORY_DEFAULT);
            done.putExtra(EXTRA_RINGTONE_TYPE, type);
            done.putExtra(EXTRA_RINGTONE_URI, uri);
            sendBroadcast(done);
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            Intent error = new Intent(ACTION_ERROR);
            error.addCategory(Intent.CATEGORY_DEFAULT);
            error.putExtra(EXTRA_ERROR_MESSAGE, e.toString());
            sendBroadcast(error);
        }
    }

    /**
     * The asset from the playlist's folder, or the remote file over HTTP.
     */
    private InputStream openSound(AudioItem item, String folder) throws IOException {
        if (item.isAsset()) {
            return getAssets().open(folder == null || folder.isEmpty() ? item.getUri() : folder + "/" + item.getUri());
        }
        return new URL(item.getUri()).openStream();
    }

    /**
     * Enters the sound in the external audio table as a sound of the given type only, named after
     * the last path segment of the item's uri, and copies it into the shared-storage folder of
     * that kind. From Android 10 the media store places the file and the app writes it through the
     * entry; before, the app writes the file and names its path.
     */
    private Uri addToMediaStore(InputStream in, AudioItem item, int type) throws IOException {
        String directory = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS
                : Environment.DIRECTORY_RINGTONES;
        String name = Uri.parse(item.getUri()).getLastPathSegment();
        String mimeType = URLConnection.guessContentTypeFromName(name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/*");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
        ContentResolver resolver = getContentResolver();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Media store refused " + name);
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                copy(in, out);
            }
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(directory);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File file = new File(dir, name);
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            uri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            if (uri == null) {
                throw new IOException("Media store refused " + file);
            }
        }
        return uri;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
