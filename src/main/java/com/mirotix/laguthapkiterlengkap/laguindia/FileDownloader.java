package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Downloads FROM_URI into the file TO_PATH, one download at a time on its worker thread, and
 * broadcasts DOWNLOADING, then DOWNLOADED, CANCELLED or ERROR. The bytes go to TO_PATH.part,
 * which is renamed to TO_PATH when complete, so TO_PATH is never a partial file. An intent
 * without an action is a download; CANCEL with FROM_URI stops that uri's running and queued
 * downloads.
 */
public class FileDownloader extends IntentService {
    private static final String CANCEL = "com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.action.CANCEL";
    private static final String FROM_URI = "com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI";
    private static final String TO_PATH = "com.mirotix.laguthapkiterlengkap.laguindia.extra.TO_PATH";
    private static final String AUTOPLAY = "com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY";

    /**
     * The uris cancelled in onStartCommand. A uri leaves the set when its CANCEL intent comes
     * through the queue, after every download of it queued before the cancel.
     */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    public FileDownloader() {
        super("FileDownloader");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (CANCEL.equals(intent.getAction()))
            cancelled.add(intent.getStringExtra(FROM_URI));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String from = intent.getStringExtra(FROM_URI);
        if (CANCEL.equals(intent.getAction())) {
            cancelled.remove(from);
            return;
        }
        if (intent.getAction() == null)
            download(from, intent.getStringExtra(TO_PATH),
                    intent.getStringExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ACCEPT_HEADER"),
                    intent.getBooleanExtra(AUTOPLAY, false),
                    intent.getBooleanExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.OVERWRITE", false),
                    intent.getStringArrayListExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.UNACCEPTABLE_MIME_TYPES"));
    }

    /**
     * Without overwrite, an existing file at the path counts as the download and is reported
     * DOWNLOADED at once. An answer other than 200 or with a content type in unacceptable is an
     * ERROR and leaves nothing on disk.
     */
    private void download(String from, String to, String accept, boolean autoplay, boolean overwrite,
                          ArrayList<String> unacceptable) {
        if (cancelled.contains(from)) {
            sendBroadcast(reply("CANCELLED", from));
            return;
        }
        File target = new File(to);
        if (!overwrite && target.exists()) {
            sendBroadcast(reply("DOWNLOADED", from).putExtra(TO_PATH, to).putExtra(AUTOPLAY, autoplay));
            return;
        }
        sendBroadcast(reply("DOWNLOADING", from).putExtra(TO_PATH, to));

        File part = new File(to + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(from).openConnection();
            // Without timeouts a stalled server would hold up every later download
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (accept != null)
                connection.setRequestProperty("Accept", accept);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error(from, "HTTP " + code + " " + connection.getResponseMessage() + ": " + from);
                return;
            }
            // The media type is the content type without parameters such as "; charset=utf-8"
            String type = connection.getContentType();
            if (type != null && unacceptable != null
                    && unacceptable.contains(type.split(";")[0].trim().toLowerCase(Locale.US))) {
                error(from, "Unacceptable content type " + type + ": " + from);
                return;
            }

            boolean stopped = false;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!stopped && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    stopped = cancelled.contains(from);
                }
            } finally {
                out.close();
                in.close();
            }
            if (stopped) {
                part.delete();
                sendBroadcast(reply("CANCELLED", from));
            } else if (part.renameTo(target)) {
                sendBroadcast(reply("DOWNLOADED", from).putExtra(TO_PATH, to).putExtra(AUTOPLAY, autoplay));
            } else {
                part.delete();
                error(from, "Could not rename " + part + " to " + to);
            }
        } catch (IOException e) {
            part.delete();
            error(from, e.toString());
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private void error(String from, String message) {
        sendBroadcast(reply("ERROR", from).putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.ERROR_MESSAGE", message));
    }

    /**
     * A broadcast of the event for the uri, with CATEGORY_DEFAULT.
     */
    private Intent reply(String event, String from) {
        Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.FileDownloader.broadcast." + event);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(FROM_URI, from);
        return intent;
    }
}
