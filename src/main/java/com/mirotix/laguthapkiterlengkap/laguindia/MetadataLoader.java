/*
 * Reads tags from an asset file descriptor on a background thread and hands the result to a
 * listener on the UI thread. Cancelling drops the listener, so a cancelled load never calls back.
 * The static readTags works on any retriever that already has a data source.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

public final class MetadataLoader extends AsyncTask implements BackgroundTask {
	public MetadataLoader(MetadataListener listener) {
		callback = listener;
	}

	@Override
	protected final void onCancelled() {
		// Together with the isCancelled check in onPostExecute, this keeps a cancelled load from
		// reaching the listener.
		callback = null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Metadata metadata = (Metadata) result;
		if (!isCancelled() && callback != null)
			callback.onMetadataLoaded(metadata);
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		return extractMetadata((AssetFileDescriptor[]) params);
	}

	private static Metadata extractMetadata(AssetFileDescriptor descriptors[]) {
		// Only the first descriptor is read; a null one yields empty metadata without creating a
		// retriever.
		if (descriptors[0] != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				AssetFileDescriptor descriptor = descriptors[0];
				retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				return readTags(retriever);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
			finally {
				// The retriever is released on every path, including after the return above; an
				// IOException from release is printed, not thrown.
				try {
					retriever.release();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when the descriptor is null or extraction threw.
		return Metadata.empty();
	}

	/**
	 * The tags of the retriever's data source, as UrlDownloadTask reads them too.
	 */
	static Metadata readTags(MediaMetadataRetriever retriever) {
		// Title, artist (falling back to album artist), album, year, duration, genre
		MetadataBuilder builder = new MetadataBuilder();
		return builder.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) == null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST) : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)).setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
	}

	private MetadataListener callback;
}
