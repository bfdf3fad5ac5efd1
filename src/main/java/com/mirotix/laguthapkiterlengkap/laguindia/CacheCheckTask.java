package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a cached file in the background and tells its callback on the UI thread whether the
 * file is gone.
 */
final class CacheCheckTask extends AsyncTask<String, Void, Boolean> {
    private final CacheCheckCallback callback;

    CacheCheckTask(CacheCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        File file = new File(paths[0]);
        file.delete();
        return !file.exists();
    }

    @Override
    protected void onPostExecute(Boolean gone) {
        callback.onChecked(gone);
    }
}
