package com.mirotix.laguthapkiterlengkap.laguindia;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads tag fields of a remote file on the worker thread and hands them to the listener on the UI
 * thread, unless cancelled first.
 */
public final class UrlDownloadTask extends AsyncTask<String, Void, Metadata> implements BackgroundTask {
    private MetadataListener callback;

    public UrlDownloadTask(MetadataListener listener) {
        callback = listener;
    }

    @Override
    protected void onCancelled() {
        // Dropping the listener stops a late result from reaching it.
        callback = null;
    }

    @Override
    protected void onPostExecute(Metadata metadata) {
        if (!isCancelled() && callback != null) {
            callback.onMetadataLoaded(metadata);
        }
    }

    @Override
    protected Metadata doInBackground(String... params) {
        return extractMetadata(params[0]);
    }

    /**
     * Reads the tags as MetadataLoader does; any failure yields Metadata.empty(), never null.
     */
    private static Metadata extractMetadata(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri, new HashMap<String, String>());
            return MetadataLoader.readTags(retriever);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Metadata.empty();
    }
}
