/*
 * Binds a Playlist to a ListView: each row shows the track title, the description only when it is
 * non-empty, and a playing or paused label only on the playlist's current track. The playlist can
 * be swapped or be null, in which case the list shows no rows.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a playlist's tracks as list rows: title, description, and for the current track the
 * player state the playlist holds.
 */
final class PlaylistAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final int rowLayoutResId;
    /**
     * Null means an empty list; getCount then returns 0, so the list asks for no rows.
     */
    private Playlist playlist;

    PlaylistAdapter(Context context, Playlist playlist, int rowLayoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.playlist = playlist;
        this.rowLayoutResId = rowLayoutResId;
    }

    /**
     * Replacing the playlist must refresh the list, since rows are read straight from it.
     */
    void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlist != null ? playlist.size() : 0;
    }

    @Override
    public AudioItem getItem(int position) {
        return playlist != null ? playlist.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(rowLayoutResId, parent, false);
        AudioItem item = playlist.getItem(position);
        ((TextView)row.findViewById(R.id.row_title)).setText(item.getTitle());
        TextView description = (TextView)row.findViewById(R.id.row_description);
        String text = item.getDescription();
        // Every branch sets visibility, because a recycled row may still show the previous track's
        // description or state.
        if (text != null && text.length() > 0) {
            description.setText(text);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }
        TextView stateView = (TextView)row.findViewById(R.id.row_state);
        // Rows other than the current one count as Idle and hide the label; Preparing shows as
        // playing.
        PlayerState state = playlist.isCurrentIndex(position) ? playlist.getPlayerState() : PlayerState.Idle;
        if (state == PlayerState.Playing || state == PlayerState.Preparing) {
            stateView.setText(R.string.row_playing);
            stateView.setVisibility(View.VISIBLE);
        } else if (state == PlayerState.Paused) {
            stateView.setText(R.string.row_paused);
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
        return row;
    }
}
