package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.AsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a live stream's Shoutcast 1 status page (/7.html on the stream's host and port) on the
 * worker thread and hands the status to the listener on the UI thread, unless cancelled first.
 * On a failure the listener gets onError and then TrackMetadata.empty().
 */
public final class StreamLoadTask extends AsyncTask<String, Void, TrackMetadata> implements BackgroundTask {
    /** onError level: the status page could not be fetched. */
    static final int ERROR_CONNECTION = -1;
    /** onError level: the server answered, but not with a readable status line. */
    static final int ERROR_BAD_PAGE = -3;

    private static final int TIMEOUT_MS = 5000;
    /** A status page is a few hundred bytes; reading stops here so a server sending audio instead cannot hold the task. */
    private static final int MAX_PAGE_BYTES = 16 * 1024;
    private static final Pattern BODY = Pattern.compile("<body>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private TrackInfoListener listener;
    private String uri;
    /** 0, or the error level to report before the empty result. */
    private int error;

    public StreamLoadTask(TrackInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelled() {
        // Dropping the listener stops a late result from reaching it.
        listener = null;
    }

    @Override
    protected void onPostExecute(TrackMetadata result) {
        if (isCancelled() || listener == null) {
            return;
        }
        if (error != 0) {
            listener.onError(uri, error);
        }
        listener.onTrackInfo(result);
    }

    @Override
    protected TrackMetadata doInBackground(String... params) {
        uri = params[0];
        String page;
        try {
            page = fetch(statusUrl(uri));
        } catch (IOException e) {
            error = ERROR_CONNECTION;
            return TrackMetadata.empty();
        }
        TrackMetadata metadata = page == null ? null : parse(page);
        if (metadata == null) {
            error = ERROR_BAD_PAGE;
            return TrackMetadata.empty();
        }
        return metadata;
    }

    /** "http://host:port/any/path" -> "http://host:port/7.html". */
    static URL statusUrl(String streamUri) throws IOException {
        URL stream = new URL(streamUri);
        return new URL(stream.getProtocol(), stream.getHost(), stream.getPort(), "/7.html");
    }

    /**
     * Returns the page as text, or null when the server answers with anything but 200.
     * Shoutcast 1 servers send the status page only to a browser's User-Agent, the stream otherwise.
     */
    static String fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while (page.size() < MAX_PAGE_BYTES && (n = in.read(buffer)) != -1) {
                page.write(buffer, 0, n);
            }
            return page.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the body "CURRENTLISTENERS,STATUS,PEAKLISTENERS,MAXLISTENERS,UNIQUELISTENERS,BITRATE,SONGTITLE";
     * the song title is everything after the sixth comma, commas included. Null when the page has
     * no such body.
     */
    static TrackMetadata parse(String page) {
        Matcher body = BODY.matcher(page);
        if (!body.find()) {
            return null;
        }
        String[] fields = body.group(1).trim().split(",", 7);
        if (fields.length < 7) {
            return null;
        }
        int[] numbers = new int[6];
        try {
            for (int i = 0; i < 6; i++) {
                numbers[i] = Integer.parseInt(fields[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new TrackMetadata(numbers[0], numbers[1], numbers[2], numbers[3], numbers[4], numbers[5], fields[6]);
    }
}
