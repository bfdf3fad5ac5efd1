/*
 * Shows a playlist of audio tracks as a list and drives playback through a bound AudioService,
 * with downloads through a bound AudioCacheService and ringtone, notification or alarm setting
 * through SetRingtoneService. The playlist is either built at once from four resource arrays or,
 * when it is expandable, loaded, expanded and saved by Audio138153_PlaylistManager, whose answers
 * come back as broadcasts to PlaylistManagerReceiver. onStart binds the services and registers
 * three receivers, and onStop releases them; AudioServiceReceiver and the progress runnables call
 * the package-private methods here to redraw the title, times, seek bar and play/pause buttons.
 * Shuffle and repeat modes live in a named preferences file, while the list scroll position lives
 * in the per-activity preferences. Track info is fetched in the background while dialog 3 shows
 * and is handed back through showTrackMetadata.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.File;
import java.io.IOException;

public class Audio138153
extends SherlockListActivity
implements View.OnClickListener
{
    /**
     * Id given to every playlist built here, both the list built from resources in onCreate and
     * the one passed to the manager for expansion.
     */
    private static final String PLAYLIST_ID = "Audio138153/playlist_599735_450419_138153";
    /**
     * File the playlist manager loads from, expands into and saves to; sent as an extra with the
     * LOAD, EXPAND and SAVE requests.
     */
    private static final String PLAYLIST_FILENAME = "Audio138153_playlist.json";
    /**
     * This shared preferences file holds PLAYLIST_MODE and REPEAT_MODE. The list scroll keys below
     * go to getPreferences(MODE_PRIVATE), which is a separate per-activity file.
     */
    private static final String PREF_FILENAME = "com.mirotix.laguthapkiterlengkap.laguindia.AudioActivity";
    /**
     * Key for the first visible list row, written by savePosition and read back by
     * updateListAdapter.
     */
    private static final String PREF_OFFSET = "listIndex";
    /**
     * Key for the pixel top of that first row, so setSelectionFromTop can restore a partly
     * scrolled row.
     */
    private static final String PREF_INITIAL_OFFSET = "listTop";
    /**
     * Player state name and current index of the playlist, stored with the scroll position only
     * when a playlist exists.
     */
    private static final String PREF_PLAYER_STATE = "playerState";
    private static final String PREF_CURRENT_TRACK = "currentTrack";
    /**
     * Extra carrying the playlist index in the play intents sent to the audio service.
     */
    private static final String EXTRA_TRACK_INDEX = "com.mirotix.laguthapkiterlengkap.laguindia.extra.TRACK_INDEX";
    /**
     * Player type extra; the play button and the bind intent in onStart both send 0.
     */
    private static final String EXTRA_PLAYER_TYPE = "com.mirotix.laguthapkiterlengkap.laguindia.extra.PLAYER_TYPE";
    private static final String EXTRA_STATUS_TEXT = "StatusText";
    private static boolean enabledByDefault = true;
    /**
     * Shared by all instances; supplies the action bar background for the "list" screen in
     * onCreate.
     */
    private static ActionBarStyler styler = new ActionBarStyler();
    /**
     * -1 means the theme is not resolved yet; onCreate asks UiHelper for it only in that case.
     */
    int themeIndex = -1;
    private ImageView backgroundImage;
    /**
     * Created on the UI thread with the activity, so runnables posted to it touch views on that
     * thread.
     */
    private final Handler handler = new Handler();
    private TextView trackTitleView;
    TextView currentTimeView;
    private TextView totalTimeView;
    SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private boolean paused;
    /**
     * True while the track info dialog is up; saved across recreation, and then onCreate loads the
     * playlist with a max age of 0.
     */
    boolean showingTrackInfo;
    private View trackInfoView;
    /**
     * Item whose info is being fetched for dialog 3; cleared when the fetch ends and saved under
     * GettingTrackInfo so a recreated activity knows a fetch was running.
     */
    AudioItem pendingItem;
    AudioService audioService;
    Playlist playlist;
    AudioCacheService cacheService;
    boolean cacheServiceBound;
    /**
     * When set, the next updateListAdapter may start track 0 on the service; onCreate clears it
     * and updateListAdapter clears it after acting once.
     */
    boolean needsSync;
    PendingRequest pendingRequest;
    /**
     * Kept as fields so the same connection object goes to bindService and later to unbindService.
     */
    private ServiceConnection playerConnection = new AudioServiceConnection(this);
    private ServiceConnection downloadConnection = new CacheServiceConnection(this);
    private AudioServiceReceiver audioReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistManagerReceiver;
    private PlayerType playerType = PlayerType.STREAM;
    /**
     * binding is set before a bind is requested, so onStart does not bind twice; bound guards
     * unbindService in onStop, which resets both.
     */
    private boolean binding = false;
    boolean bound = false;
    /**
     * True when the track resources must be expanded by the manager; then onStop saves the list
     * and onRestart reloads or re-expands it.
     */
    private boolean playlistExpandable;
    /**
     * Refresh action from the options menu, kept only when needRefreshAction is set; null before
     * the menu is built.
     */
    private MenuItem refreshItem;
    /**
     * Set when refresh progress was asked for before the menu existed; onCreateOptionsMenu shows
     * it once the item is there.
     */
    private boolean refreshProgressPending;
    private boolean needRefreshAction;
    /**
     * One Toast reused by showToast, so a new message replaces the text of the one on screen.
     */
    private Toast toast = null;
    /**
     * Running track info fetch, if any; onDestroy cancels it and showTrackMetadata and
     * resetTrackInfo clear it.
     */
    BackgroundTask loadTask;
    private TrackInfoTask trackInfoTask;
    /**
     * Added to list positions to get playlist indexes, and subtracted again when scrolling to the
     * current track.
     */
    private int listOffset;
    /**
     * Last text put in the title view; saved across recreation and compared with the no_track text
     * by AudioServiceReceiver.
     */
    String statusText;
    /**
     * Flipped by each blink of the current time while playback is paused.
     */
    boolean blinkVisible;
    /**
     * Runs the blinking of the current time while paused; BlinkRunnable does each blink step.
     */
    ProgressHandler progressHandler = new ProgressHandler(new BlinkRunnable(this));
    /**
     * Posted on the seek bar one second ahead while playing to move the progress on.
     */
    Runnable seekUpdater = new ProgressUpdater(this);
    /**
     * Scroll position of the track info dialog, saved in onSaveInstanceState and reset to the top
     * by updateTrackInfoViews.
     */
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * Stream uri for which dialog 3 shows empty metadata instead of fetching again; volatile so a
     * write from another thread is seen here.
     */
    volatile String lastBadHtml;
    /**
     * List view state taken from the saved bundle, applied once in onResume and then dropped.
     */
    private Parcelable savedListState;
    /**
     * Display rotation read in onCreate; stays -1 when no display is returned.
     */
    private int rotation = -1;
    /**
     * Switches for the ringtone, notification, alarm and share context entries and the share
     * action; the menus and handlers check each one.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationEnabled = true;
    private boolean alarmEnabled = true;
    private boolean shareEnabled = true;
    private boolean shareMenuEnabled = true;
    boolean playOnStart = false;

    /**
     * Builds "title (artist, album, year)" with only the parts that are present, e.g. title
     * "Song", no artist, album "A" and year "1999" give "Song (A, 1999)", and a remote item then
     * gets a space and its uri. Without a title the uri alone is used, without an item an empty
     * string; every result is wrapped in the listening_to text.
     */
    private String describeItem(AudioItem item) {
        String text;
        if (item != null) {
            text = item.getTitle();
            if (text != null && text.length() > 0) {
                String artist = item.getArtist();
                String album = item.getAlbum();
                String year = item.getYear();
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                // The parentheses are added only when at least one of the three parts is
                // non-empty, so a bare title stays "Song".
                if (hasArtist || hasAlbum || hasYear) {
                    text = text + " (";
                    if (hasArtist) {
                        text = text + artist;
                        if (hasAlbum) {
                            text = text + ", " + album;
                        }
                        if (hasYear) {
                            text = text + ", " + year;
                        }
                    } else if (hasAlbum) {
                        text = text + album;
                        if (hasYear) {
                            text = text + ", " + year;
                        }
                    } else if (hasYear) {
                        text = text + year;
                    }
                    text = text + ")";
                }
                // Text holds at least the title here, so the space before the uri is always added.
                if (item.isRemote()) {
                    if (text.length() > 0) {
                        text = text + " ";
                    }
                    text = text + item.getUri();
                }
            } else {
                // With no title the uri stands alone and no remote check is made.
                String uri = item.getUri();
                if (uri != null && uri.length() > 0) {
                    text = item.getUri();
                } else {
                    text = "";
                }
            }
        } else {
            text = "";
        }
        return this.getString(R.string.listening_to, text);
    }

    /**
     * Checks in order: external storage mounted, a playlist, a valid index with an item, not a
     * live stream, and for the ringtone type a phone radio. Each failure shows a long toast;
     * otherwise SetRingtoneService gets the item, the playlist folder and the type, and its answer
     * comes back to SetRingtoneReceiver.
     */
    private void setAsRingtone(int index, int type) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (this.playlist != null) {
                AudioItem item = null;
                // An invalid index leaves item null, which falls to the could-not-get-item toast.
                if (this.playlist.isValidIndex(index)) {
                    item = this.playlist.getItem(index);
                }
                if (item != null) {
                    if (item.getSource().isLiveStream()) {
                        Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, this.getTypeName(type)), Toast.LENGTH_LONG).show();
                    } else if (!this.hasTelephony() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    } else {
                        Intent service = new Intent(this, SetRingtoneService.class);
                        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.AUDIO_ITEM", item);
                        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.AUDIO_FOLDER", this.playlist.getFolder());
                        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.RINGTONE_TYPE", type);
                        this.startService(service);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            // getTypeName throws for any type other than the three RingtoneManager types, so only
            // those may be passed in.
            Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, this.getTypeName(type)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager to load the saved playlist file, passing maxAge as the max age
     * extra: a day on a normal start or restart, 0 when track info is pending. The answer arrives
     * as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED at PlaylistManagerReceiver.
     */
    private void loadPlaylist(long maxAge) {
        Intent service = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.action.LOAD", null, this, Audio138153_PlaylistManager.class);
        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        this.startService(service);
    }

    /**
     * Creates the adapter on the first call and afterwards only hands it the new playlist. A null
     * list view does nothing at all.
     */
    void updateListAdapter(ListView listView) {
        if (listView != null) {
            if (this.getListAdapter() == null) {
                this.setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio138153));
            } else {
                // The adapter set here is always a PlaylistAdapter, so the cast holds for adapters
                // made by this method.
                PlaylistAdapter adapter = (PlaylistAdapter)this.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }
            // Restores the scroll saved by savePosition; with nothing saved it goes to row 0 at
            // top 0.
            SharedPreferences prefs = this.getPreferences(MODE_PRIVATE);
            if (prefs != null) {
                int offset = prefs.getInt(PREF_OFFSET, 0);
                int top = prefs.getInt(PREF_INITIAL_OFFSET, 0);
                this.getListView().setSelectionFromTop(offset, top);
            }
            // After a sync request, track 0 starts if the service is idle, or if it is busy with a
            // different list; if it is busy with this list its playback is left alone. The flag is
            // cleared either way, so this runs once per request.
            if (this.needsSync && this.playlist != null && this.audioService != null) {
                boolean sameList = this.playlist.isSameAs(this.audioService.getPlaylist());
                if (this.audioService.isIdle()) {
                    this.playTrackAt(0);
                } else if (this.audioService.isBusy() && !sameList) {
                    this.playTrackAt(0);
                }
                this.needsSync = false;
            }
        }
    }

    // Fills the track info dialog texts from the item and its stream metadata.
    void setTrackInfo(AudioItem item, TrackMetadata metadata) {
        // TrackMetadata.empty() is compared by identity, so only that shared instance counts as no
        // metadata.
        if (metadata != null && metadata != TrackMetadata.empty()) {
            // The system line separator is used between the title lines and the listener lines.
            String separator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                // With a song title from the stream, the dialog title becomes the item title, a
                // blank line and the song title, e.g. "Radio" and "Tune" give "Radio", an empty
                // line, then "Tune".
                this.trackInfoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
            } else {
                this.trackInfoTitle = item.getTitle();
            }
            // Five lines: status (any non-zero status counts as online), current and unique
            // listeners, peak listeners, max listeners and bitrate.
            this.trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStatus() != 0
                    ? this.getString(R.string.metadata_status_online)
                    : this.getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(this.getString(R.string.metadata_current_listeners,
                    Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners()))).append(separator)
                    .append(this.getString(R.string.metadata_peak_listeners,
                    Integer.valueOf(metadata.getPeakListeners()))).append(separator)
                    .append(this.getString(R.string.metadata_max_listeners,
                    Integer.valueOf(metadata.getMaxListeners()))).append(separator)
                    .append(this.getString(R.string.metadata_bitrate,
                    Integer.valueOf(metadata.getBitrate()))).toString();
        } else {
            this.trackInfoTitle = item.getTitle();
            this.trackInfoShoutcast = "";
        }
        // Artist, album and year are cleared on every call, so onPrepareDialog hides those
        // sections; only title, stream info and description can show.
        this.trackInfoArtist = "";
        this.trackInfoAlbum = "";
        this.trackInfoYear = "";
        this.trackInfoDescription = item.getDescription();
    }

    /**
     * Called when a fetch finishes; it clears the fetch state and posts ShowTrackMetadataRunnable
     * on the UI thread handler, so results from background tasks reach the views on the right
     * thread.
     */
    void showTrackMetadata(AudioItem item, TrackMetadata metadata) {
        this.loadTask = null;
        this.pendingItem = null;
        if (this.handler != null) {
            this.handler.post(new ShowTrackMetadataRunnable(this, item, metadata));
        }
    }

    /**
     * Only SHUFFLE lights the indicator; SEQUENTIAL and any other mode show it off.
     */
    void updateShuffleIndicator(PlaylistMode playMode) {
        ImageView shuffle = (ImageView)this.findViewById(R.id.indicator_shuffle);
        if (shuffle != null) {
            switch (playMode) {
                case SEQUENTIAL: {
                    shuffle.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                }
                case SHUFFLE: {
                    shuffle.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                }
                default: {
                    shuffle.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                }
            }
        }
    }

    /**
     * Applies the mode to this activity's list and to the service's list, updates the indicator
     * and stores the mode name under PLAYLIST_MODE, then shows msg if it is non-empty.
     */
    private void setPlaylistMode(PlaylistMode playMode, String msg) {
        if (this.playlist != null) {
            this.playlist.setPlaylistMode(playMode);
            if (playMode == PlaylistMode.SHUFFLE) {
                // Shuffling happens each time SHUFFLE is chosen, so picking it again reorders the
                // list again.
                this.playlist.shuffle();
            }
        }
        Playlist currentList = null;
        if (this.audioService != null) {
            currentList = this.audioService.getPlaylist();
        }
        if (currentList != null) {
            currentList.setPlaylistMode(playMode);
            // The service's list is shuffled only when there is no local list or its order differs
            // from the local list just shuffled; when both hold the same order it is not shuffled
            // a second time.
            if (playMode == PlaylistMode.SHUFFLE) {
                if (this.playlist == null) {
                    currentList.shuffle();
                } else if (!currentList.hasSameOrderAs(this.playlist)) {
                    currentList.shuffle();
                }
            }
        }
        this.updateShuffleIndicator(playMode);
        // commit writes at once, so getPlaylistMode called right after sees the new value.
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", playMode.name());
                editor.commit();
            }
        }
        // Menu entries pass null, so they change the mode without a toast; the indicator box
        // passes a message.
        if (msg != null && msg.length() > 0) {
            this.showToast(msg);
        }
    }

    /**
     * Each of the three repeat modes has its own icon; any other value shows repeat off.
     */
    void updateRepeatIndicator(RepeatMode mode) {
        ImageView repeat = (ImageView)this.findViewById(R.id.indicator_repeat);
        if (repeat != null) {
            switch (mode) {
                case OFF: {
                    repeat.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                }
                case ONE_TRACK: {
                    repeat.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                }
                case ALL_TRACKS: {
                    repeat.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                }
                default: {
                    repeat.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                }
            }
        }
    }

    /**
     * Repeat is set on the service itself and on the local list, not on the service's list; the
     * indicator follows and the name is stored under REPEAT_MODE.
     */
    private void setRepeatMode(RepeatMode mode, String msg) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(mode);
        }
        if (this.playlist != null) {
            this.playlist.setRepeatMode(mode);
        }
        this.updateRepeatIndicator(mode);
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", mode.name());
                editor.commit();
            }
        }
        if (msg != null && msg.length() > 0) {
            this.showToast(msg);
        }
    }

    /**
     * The pause button shows only while playing and while the service plays this activity's list.
     * In every other case the play button shows. Buttons are looked up lazily and cached.
     */
    void updatePlayButtons(boolean playing) {
        boolean show = playing && this.isServicePlayingPlaylist();
        if (this.playButton == null) {
            this.playButton = (ImageButton)this.findViewById(R.id.play);
        }
        if (this.playButton != null) {
            if (show) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            if (show) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only with a bound cache service and a non-empty uri whose cache location exists as a
     * file.
     */
    boolean isCached(String uri) {
        return this.cacheService != null && uri != null && uri.length() > 0 && new File(this.cacheService.getLocation(uri)).exists();
    }

    /**
     * A null uri is never new; any other uri is new unless it equals lastBadHtml.
     */
    boolean isNewHtml(String html) {
        return html != null && !html.equals(this.lastBadHtml);
    }

    /**
     * Makes index current, gives the service this playlist with autoplay off, and sends a play
     * intent with the index. The item is read from the list adapter, so updateListAdapter must
     * have set it first; without a service or an item nothing is sent.
     */
    void playTrackAt(int index) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(index);
        }
        AudioItem item = (AudioItem)this.getListAdapter().getItem(index);
        if (item != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.syncPlaylist();
            this.audioService.setAutoPlay(false);
            Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
            intent.putExtra(EXTRA_TRACK_INDEX, index);
            this.startService(intent);
            // Dropping the cached title view makes updateSeekBar set the now-playing text again.
            this.trackTitleView = null;
            if (!this.bound) {
                this.binding = true;
                // When already bound, the seek bar is refreshed at once instead.
                this.bindService(intent, this.playerConnection, BIND_AUTO_CREATE);
            } else {
                this.updateSeekBar();
            }
        }
    }

    // Hands a freshly loaded playlist to the service, keeping the track it is on.
    void setPlaylistFromManager(Playlist newList) {
        // Without a service or a new list nothing happens. The service's old list decides how its
        // current track carries over.
        if (this.audioService != null && newList != null) {
            Playlist currentList = this.audioService.getPlaylist();
            if (currentList != null) {
                // Called once before the comparisons below, ahead of every check against the
                // service's list.
                Playlist.beforeSync();
                // When the service is not on this activity's list object, the new list replaces
                // the service's list only if it is the same playlist; otherwise the method returns
                // and the service keeps its own list.
                if (!currentList.isIdenticalTo(this.playlist)) {
                    if (!currentList.isSameAs(newList)) {
                        return;
                    }
                    int newIndex = currentList.getCurrentIndex();
                    // The old current index is trusted only if it points at the item being played;
                    // else the played item is looked up in the new list by item, then by uri, and
                    // -1 results when the service has no item.
                    if (newIndex == -1 || !AudioItem.areEqual(currentList.getItem(newIndex), this.audioService.getCurrentItem())) {
                        AudioItem newItem = this.audioService.getCurrentItem();
                        if (newItem != null) {
                            newIndex = newList.indexOfItem(newItem);
                            if (newIndex == -1) {
                                newIndex = newList.indexOfUri(newItem.getUri());
                            }
                        } else {
                            newIndex = -1;
                        }
                    }
                    // An index of -1 or out of range leaves the new list's own current index
                    // unchanged.
                    if (newList.isValidIndex(newIndex)) {
                        newList.setCurrentIndex(newIndex);
                    }
                }
                // The new list takes on the service's player state, whether or not the index was
                // carried over.
                newList.setPlayerState(this.audioService.getState());
            }
            this.audioService.setPlaylist(newList);
            this.audioService.syncPlaylist();
        }
    }

    /**
     * Null or empty text shows nothing; the single toast is created on first use.
     */
    private void showToast(String str) {
        if (str != null && str.length() > 0) {
            if (this.toast == null) {
                this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (this.toast != null) {
                this.toast.setText(str);
                this.toast.show();
            }
        }
    }

    /**
     * Returns the name used in the storage and live-stream toasts; any other type throws
     * IllegalArgumentException.
     */
    private String getTypeName(int type) {
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE: {
                return this.getString(R.string.ringtone);
            }
            case RingtoneManager.TYPE_NOTIFICATION: {
                return this.getString(R.string.notification_sound);
            }
            case RingtoneManager.TYPE_ALARM: {
                return this.getString(R.string.alarm_sound);
            }
        }
        throw new IllegalArgumentException("Invalid type: " + type);
    }

    private void setTotalTime(String time) {
        // Looked up on first use and cached; a missing view is skipped.
        if (this.totalTimeView == null) {
            this.totalTimeView = (TextView)this.findViewById(R.id.time_total);
        }
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(time);
        }
    }

    final void setCurrentTime(String time) {
        // Cached like the total time view; onStop does not clear this reference.
        if (this.currentTimeView == null) {
            this.currentTimeView = (TextView)this.findViewById(R.id.time_current);
        }
        if (this.currentTimeView != null) {
            this.currentTimeView.setText(time);
        }
    }

    /**
     * Builds a list without tracks that carries the id, the stored modes and this class as owner,
     * hands it to the manager as its current playlist and sends EXPAND with the four track
     * resource arrays. The manager saves after expanding and answers with PLAYLIST_EXPANDED or
     * ERROR.
     */
    final void requestPlaylistExpand() {
        Intent service = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio138153_PlaylistManager.class);
        Playlist list = new PlaylistExpander(this).setId(PLAYLIST_ID).setExpandMode(ExpandMode.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
        if (list != null) {
            Audio138153_PlaylistManager.setCurrentPlaylist(list);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.FILES_RES_ID", R.array.Audio138153_track_files);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio138153_track_titles);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio138153_track_descriptions);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio138153_track_types);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
            service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            this.startService(service);
            // The refresh action spins until PLAYLIST_EXPANDED arrives or an ERROR with
            // ERROR_EXPANDING status stops it.
            this.showRefreshProgress();
        } else {
            // When no list can be built, the list view is redrawn from the playlist already held.
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            this.updateListAdapter(this.getListView());
        }
    }

    /**
     * statusText is set even when no title view exists, so the text is still saved in
     * onSaveInstanceState.
     */
    final void setTrackTitle(String newTitle) {
        this.statusText = newTitle;
        if (this.trackTitleView == null) {
            this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
        }
        if (this.trackTitleView != null) {
            this.trackTitleView.setText(newTitle);
        }
    }

    /**
     * Reads the stored name, with OFF as default; the fallbacks to the playlist, then the service,
     * run only if no preferences object is returned. A stored name that is not a RepeatMode
     * constant makes valueOf throw IllegalArgumentException.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatMode = null;
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if (prefs != null) {
            repeatMode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (repeatMode == null) {
            if (this.playlist != null) {
                repeatMode = this.playlist.getRepeatMode();
            } else if (this.audioService != null) {
                repeatMode = this.audioService.getRepeatMode();
            } else {
                repeatMode = RepeatMode.OFF;
            }
        }
        return repeatMode;
    }

    /**
     * Same as getRepeatMode for the shuffle mode, with SEQUENTIAL as default; callers read the
     * stored value, not the playlist's own mode.
     */
    final PlaylistMode getPlaylistMode() {
        PlaylistMode playMode = null;
        SharedPreferences prefs = this.getSharedPreferences(PREF_FILENAME, MODE_PRIVATE);
        if (prefs != null) {
            playMode = PlaylistMode.valueOf(prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name()));
        }
        if (playMode == null) {
            if (this.playlist != null) {
                playMode = this.playlist.getPlaylistMode();
            } else if (this.audioService != null) {
                playMode = this.audioService.getPlaylistMode();
            } else {
                playMode = PlaylistMode.SEQUENTIAL;
            }
        }
        return playMode;
    }

    /**
     * Saves the first visible row and its top offset, e.g. row 12 scrolled up by 30 pixels saves
     * 12 and -30, so setSelectionFromTop brings back the same scroll. An empty list saves 0 as
     * top.
     */
    private void savePosition() {
        int offset = this.getListView().getFirstVisiblePosition();
        View firstChild = this.getListView().getChildAt(0);
        int top = firstChild == null ? 0 : firstChild.getTop();
        SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putInt(PREF_OFFSET, offset);
                editor.putInt(PREF_INITIAL_OFFSET, top);
                if (this.playlist != null) {
                    // The player state and current index are saved only when a playlist exists.
                    editor.putString(PREF_PLAYER_STATE, this.playlist.getPlayerState().name());
                    editor.putInt(PREF_CURRENT_TRACK, this.playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    /**
     * Compares playlists with isSameAs, not playback, so it is also true while the service is
     * paused or stopped on this list; false without a service or list.
     */
    final boolean isServicePlayingPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.isSameAs(this.audioService.getPlaylist());
    }

    // Stops the current time from blinking and makes sure it is shown.
    void showCurrentTime() {
        // Does nothing until the current time view has been looked up once.
        if (this.progressHandler != null && this.currentTimeView != null) {
            this.progressHandler.stopBlinking();
            this.currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing TelephonyManager counts as having telephony.
     */
    private boolean hasTelephony() {
        TelephonyManager phone = (TelephonyManager)this.getSystemService("phone");
        return phone == null || phone.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Prefers the service's now-playing text, ignored when it equals the no_track text, plus the
     * uri of a remote item; else a description of the local current item; and when both give
     * nothing, the generic share title. The result is a plain text SEND intent.
     */
    private Intent createShareIntent() {
        String str = "";
        if (this.audioService != null && this.audioService.hasTrack()) {
            String nowPlaying = this.audioService.getNowPlayingText();
            if (nowPlaying != null && nowPlaying.length() > 0 && !nowPlaying.equals(this.getString(R.string.no_track))) {
                str = this.getString(R.string.listening_to, nowPlaying);
            }
            AudioItem item = this.audioService.getCurrentItem();
            if (item != null && item.isRemote()) {
                if (str.length() > 0) {
                    str = str + " ";
                }
                str = str + item.getUri();
            }
        } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            // Used only when the service has no track and the local list has a current index.
            str = this.describeItem(this.playlist.getCurrentItem());
        }
        if (str.length() == 0) {
            str = this.getString(R.string.listening_to, UiHelper.getShareTitle(this, this.themeIndex));
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        return intent;
    }

    /**
     * Swaps the refresh icon for an indeterminate progress view; before the menu exists it only
     * sets the pending flag, which onCreateOptionsMenu acts on.
     */
    private void showRefreshProgress() {
        if (this.refreshItem != null) {
            this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            this.refreshProgressPending = false;
        } else {
            this.refreshProgressPending = true;
        }
    }

    /**
     * Puts the bar at 0 and the time at 0:00 without touching the total time.
     */
    void resetProgress() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }
        this.setCurrentTime("0:00");
    }

    /**
     * The flag is cleared even without a menu item, so a later menu build does not start the
     * spinner.
     */
    final void hideRefreshProgress() {
        if (this.refreshItem != null) {
            this.refreshItem.setActionView(null);
        }
        this.refreshProgressPending = false;
    }

    /**
     * Looks the seek bar up each time, since onStop drops the reference. With the service on this
     * list it sets max to the duration and fills position and times, showing 0:00 for a position
     * or duration of -1. For any other list or no service the bar is disabled.
     */
    final void updateSeekBar() {
        int trackLen;
        this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && this.isServicePlayingPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.hasTrack()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    // The title is set from the service only when no title view is cached, as
                    // after playTrackAt or onStop.
                    if (this.trackTitleView == null) {
                        this.setTrackTitle(this.audioService.getNowPlayingText());
                    }
                    if ((trackLen = this.audioService.getPosition()) != -1) {
                        this.seekBar.setProgress(trackLen);
                        this.setCurrentTime(TimeFormat.format(trackLen));
                    } else {
                        this.seekBar.setProgress(0);
                        this.setCurrentTime("0:00");
                    }
                    if ((trackLen = this.audioService.getDuration()) != -1) {
                        this.setTotalTime(TimeFormat.format(trackLen));
                    } else {
                        this.setTotalTime("0:00");
                    }
                    if (this.audioService.isPlaying()) {
                        // The one-second refresh is started only while playing, so a paused or
                        // preparing track leaves the bar where it is.
                        this.seekBar.postDelayed(this.seekUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }
                // A new listener replaces the previous one on each call.
                this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
                // Play and pause buttons follow the service here only when it is on this list.
                this.updatePlayButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }
        }
    }

    /**
     * The playlist goes to the manager through its static current playlist, not through the
     * intent; only the file name travels as an extra, and the manager answers with PLAYLIST_SAVED.
     */
    final void savePlaylist() {
        Intent service = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.action.SAVE", null, this, Audio138153_PlaylistManager.class);
        service.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
        Audio138153_PlaylistManager.setCurrentPlaylist(this.playlist);
        this.startService(service);
    }

    /**
     * The track info fetch is over: no task runs for it and no item waits for its info.
     */
    void resetTrackInfo() {
        this.loadTask = null;
        this.pendingItem = null;
    }

    /**
     * Brings the rows' cache states in line again on a background pass; TrackInfoTask redraws the
     * rows when something changed. A pass still running is cancelled first.
     */
    void refreshPlaylistView() {
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
        }
        this.trackInfoTask = new TrackInfoTask();
        this.trackInfoTask.activity = this;
        this.trackInfoTask.execute();
    }

    /**
     * New track info opens at the top of the dialog.
     */
    void updateTrackInfoViews() {
        this.trackInfoScrollY = 0;
    }

    // Makes the current time blink while playback is paused.
    void blinkCurrentTime() {
        if (this.progressHandler != null) {
            this.progressHandler.startBlinking();
        }
    }

    /**
     * Both indicators follow the stored preference values rather than the list's own modes.
     */
    void updateModeIndicators() {
        this.updateShuffleIndicator(this.getPlaylistMode());
        this.updateRepeatIndicator(this.getRepeatMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The hook runs before the superclass finishes the activity.
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Play gives the service this playlist and plays its current index, or 0 without a list. Prev
     * and next go to the service only when it is on this list; otherwise they just move the local
     * current index and redraw the rows. The shuffle box toggles, and the repeat box cycles OFF,
     * ONE_TRACK, ALL_TRACKS and back to OFF, each with a toast.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.play) {
                if (this.audioService != null) {
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.syncPlaylist();
                    Intent intent = new Intent(this.audioService.getPlayAction(), null, this, this.audioService.getClass());
                    intent.putExtra(EXTRA_TRACK_INDEX, this.playlist != null ? this.playlist.getCurrentIndex() : 0);
                    intent.putExtra(EXTRA_PLAYER_TYPE, 0);
                    this.startService(intent);
                }
            } else if (id == R.id.pause) {
                // Pause and stop are sent whatever list the service is on.
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.stop) {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.prev) {
                if (this.isServicePlayingPlaylist()) {
                    this.startService(new Intent(this.audioService.getPrevAction(), null, this, this.audioService.getClass()));
                } else if (this.playlist != null) {
                    // Moving the local index needs a row redraw to show the new current track.
                    this.playlist.previous();
                    BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.next) {
                if (this.isServicePlayingPlaylist()) {
                    this.startService(new Intent(this.audioService.getNextAction(), null, this, this.audioService.getClass()));
                } else if (this.playlist != null) {
                    this.playlist.next(NextReason.MANUAL);
                    BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.indicator_shuffle_box) {
                if (this.getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                    this.setPlaylistMode(PlaylistMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
                } else {
                    this.setPlaylistMode(PlaylistMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
                }
            } else if (id == R.id.indicator_repeat_box) {
                RepeatMode mode = this.getRepeatMode();
                switch (mode) {
                    case OFF: {
                        this.setRepeatMode(RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
                        break;
                    }
                    case ONE_TRACK: {
                        this.setRepeatMode(RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
                        break;
                    }
                    case ALL_TRACKS: {
                        this.setRepeatMode(RepeatMode.OFF, this.getString(R.string.repeat_is_off));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * The item id holds the list position and the group id the action; the position plus
     * listOffset gives the playlist index. Each branch checks its own switch or null case and
     * falls out with true returned; unknown groups and an id of -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean retVal = true;
        int indexOffset = item.getItemId();
        if (indexOffset != -1) {
            indexOffset += this.listOffset;
            switch (item.getGroupId()) {
                case 1: {
                    if (!this.ringtoneEnabled) break;
                    this.setAsRingtone(indexOffset, RingtoneManager.TYPE_RINGTONE);
                    break;
                }
                case 2: {
                    if (!this.notificationEnabled) break;
                    this.setAsRingtone(indexOffset, RingtoneManager.TYPE_NOTIFICATION);
                    break;
                }
                case 3: {
                    if (!this.alarmEnabled) break;
                    this.setAsRingtone(indexOffset, RingtoneManager.TYPE_ALARM);
                    break;
                }
                // Shares the chosen row rather than the playing track; an empty description falls
                // back to the generic share title.
                case 4: {
                    if (!this.shareEnabled) break;
                    Intent childIntent;
                    if (this.playlist != null) {
                        AudioItem selItem = this.playlist.getItem(indexOffset);
                        if (selItem != null) {
                            String msg = this.describeItem(selItem);
                            if (msg.length() == 0) {
                                msg = this.getString(R.string.listening_to, UiHelper.getShareTitle(this, this.themeIndex));
                            }
                            childIntent = new Intent("android.intent.action.SEND");
                            childIntent.setType("text/plain");
                            childIntent.putExtra("android.intent.extra.TEXT", msg);
                        } else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            childIntent = null;
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        childIntent = null;
                    }
                    if (childIntent != null) {
                        this.startActivity(childIntent);
                    }
                    break;
                }
                case 6: {
                    if (this.playlist == null) break;
                    AudioItem selItem = this.playlist.getItem(indexOffset);
                    if (selItem == null) break;
                    selItem.getSource().isLiveStream();
                    // Showing dialog 3 makes onPrepareDialog start the info fetch for pendingItem.
                    this.pendingItem = selItem;
                    this.showDialog(3);
                    break;
                }
                // Download: with a bound cache service it is asked directly with the third
                // argument true; otherwise the cache service is started by intent with AUTOPLAY
                // true. Live streams and items that cannot be downloaded are skipped.
                case 11: {
                    if (this.playlist == null) break;
                    AudioItem selItem = this.playlist.getItem(indexOffset);
                    if (selItem == null || !selItem.isDownloadable() || selItem.getSource().isLiveStream()) break;
                    if (this.cacheService != null) {
                        this.cacheService.download(selItem.getUri(), false, true);
                        break;
                    }
                    Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", selItem.getUri());
                    intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", true);
                    this.startService(intent);
                    break;
                }
                // The same download without autoplay: false as third argument and as AUTOPLAY
                // extra.
                case 12: {
                    if (this.playlist == null) break;
                    AudioItem selItem = this.playlist.getItem(indexOffset);
                    if (selItem == null || !selItem.isDownloadable() || selItem.getSource().isLiveStream()) break;
                    if (this.cacheService != null) {
                        this.cacheService.download(selItem.getUri(), false, false);
                        break;
                    }
                    Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", selItem.getUri());
                    intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.AUTOPLAY", false);
                    this.startService(intent);
                    break;
                }
                // Cancelling needs a bound cache service; there is no intent fallback as for
                // download and delete.
                case 13: {
                    if (this.playlist == null || this.cacheService == null) break;
                    AudioItem selItem = this.playlist.getItem(indexOffset);
                    if (selItem == null) break;
                    this.cacheService.cancelDownload(selItem.getUri());
                    break;
                }
                // Groups 14 and 15 both play the chosen row.
                case 14: {
                    this.playTrackAt(indexOffset);
                    break;
                }
                case 15: {
                    this.playTrackAt(indexOffset);
                    break;
                }
                // Pause and stop act only on the row that is the current track of the list the
                // service holds; any other row does nothing.
                case 16: {
                    if (this.audioService == null || this.playlist == null) break;
                    if (!this.playlist.isSameAs(this.audioService.getPlaylist()) || !this.playlist.isCurrentIndex(indexOffset)) break;
                    this.audioService.syncPlaylist();
                    this.audioService.setAutoPlay(false);
                    this.startService(new Intent(this.audioService.getPauseAction(), null, this, this.audioService.getClass()));
                    break;
                }
                case 17: {
                    if (this.audioService == null || this.playlist == null) break;
                    if (!this.playlist.isSameAs(this.audioService.getPlaylist()) || !this.playlist.isCurrentIndex(indexOffset)) break;
                    this.audioService.syncPlaylist();
                    this.audioService.setAutoPlay(false);
                    this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                    break;
                }
                // Rewind: the current row of the service's list seeks to 0 and its saved cache
                // progress is reset; any other row only gets its cache progress reset, which needs
                // the cache service. Rows are redrawn only when something was reset.
                case 18: {
                    if (this.audioService == null || this.playlist == null) break;
                    boolean updated;
                    if (this.playlist.isSameAs(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(indexOffset)) {
                        this.audioService.syncPlaylist();
                        this.audioService.setAutoPlay(false);
                        this.audioService.seekTo(0);
                        if (this.cacheService != null) {
                            this.cacheService.setProgress(this.playlist.getItemUri(indexOffset), 0);
                        }
                        updated = true;
                    } else if (this.cacheService != null) {
                        this.cacheService.setProgress(this.playlist.getItemUri(indexOffset), 0);
                        updated = true;
                    } else {
                        updated = false;
                    }
                    if (updated) {
                        BaseAdapter adapter = (BaseAdapter)this.getListAdapter();
                        if (adapter == null) break;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                // Deletes the cached file through the bound service, or by a DELETE intent when
                // none is bound.
                case 19: {
                    if (this.playlist == null) break;
                    AudioItem selItem = this.playlist.getItem(indexOffset);
                    if (selItem == null) break;
                    if (this.cacheService != null) {
                        this.cacheService.deleteCachedFile(selItem.getUri());
                        break;
                    }
                    Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
                    intent.putExtra("com.mirotix.laguthapkiterlengkap.laguindia.extra.FROM_URI", selItem.getUri());
                    this.startService(intent);
                    break;
                }
                default: {
                    retVal = super.onContextItemSelected(item);
                }
            }
        } else {
            retVal = super.onContextItemSelected(item);
        }
        return retVal;
    }

    /**
     * Inflates the controls stub, wires the buttons, sets up the action bar, background and
     * context menu, restores dialog and progress state, then gets a playlist. Expandable lists are
     * asked for from the manager unless it is already loading or saving; other lists are built at
     * once from the resource arrays.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.audio_list);
        ViewStub stub = (ViewStub)this.findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            // The inflated controls keep the id given in their own layout.
            stub.setInflatedId(View.NO_ID);
            View view = stub.inflate();
            if (view == null) {
                stub.setVisibility(View.GONE);
            } else {
                TextView title = (TextView)view.findViewById(R.id.track_title);
                if (title != null) {
                    // A parse failure is ignored and leaves the title color unchanged.
                    try {
                        int color = Color.parseColor("#bebebe");
                        title.setTextColor(color);
                    }
                    catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        // The play and pause buttons are cached here so updatePlayButtons reuses them.
        if (this.playButton == null) {
            this.playButton = (ImageButton)this.findViewById(R.id.play);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton)this.findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton)this.findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        View shuffleBox = this.findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        View repeatBox = this.findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
        if (this.themeIndex == -1) {
            this.themeIndex = UiHelper.getThemeIndex(this);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            UiHelper.setupActionBar(actionBar, false, styler.getBackground(this, "list"));
            UiHelper.applyTheme(this, actionBar, this.themeIndex);
        }
        ListView listView = this.getListView();
        this.registerForContextMenu(listView);
        this.backgroundImage = (ImageView)this.findViewById(R.id.background_image);
        if (this.backgroundImage != null) {
            ImageLoader.loadBackground(this.backgroundImage, this.getResources(), R.drawable.audio138153_background_image);
        }
        View frosting = this.findViewById(R.id.background_frosting);
        if (frosting != null) {
            frosting.setBackgroundColor(2134061875);
        }
        boolean trackInfoPending;
        if (savedInstanceState != null) {
            this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.lastBadHtml = savedInstanceState.getString("LastBad7Html");
            String msg = "got mLastBad7Html: " + this.lastBadHtml;
            this.pendingItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
            // Track info counts as pending if an item was being fetched or the dialog was showing.
            trackInfoPending = this.pendingItem != null || this.showingTrackInfo;
            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            // A saved title is shown at once, before any service is bound.
            this.statusText = savedInstanceState.getString(EXTRA_STATUS_TEXT);
            if (this.statusText != null) {
                this.setTrackTitle(this.statusText);
            }
            this.refreshProgressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        } else {
            trackInfoPending = false;
        }
        this.needsSync = false;
        // While the manager is busy, no new request is sent; its broadcast will deliver the list.
        if (!(Audio138153_PlaylistManager.isLoading(this) || Audio138153_PlaylistManager.isSaving(this))) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio138153_track_types, R.array.Audio138153_track_files);
            if (this.playlistExpandable) {
                this.needRefreshAction = true;
                // A saved list up to a day old is asked for, but with track info pending a max age
                // of 0 is sent.
                long age = DateUtils.DAY_IN_MILLIS;
                if (this.showingTrackInfo || trackInfoPending) {
                    age = 0L;
                }
                this.loadPlaylist(age);
            } else {
                // Built from the files, titles, descriptions and types arrays with the stored
                // modes, and shown right away.
                this.playlist = new PlaylistExpander(this).setId(PLAYLIST_ID).setTracks(this, R.array.Audio138153_track_files, R.array.Audio138153_track_titles, R.array.Audio138153_track_descriptions, R.array.Audio138153_track_types).setExpandMode(ExpandMode.AUTOMATIC).setPlaylistMode(this.getPlaylistMode()).setRepeatMode(this.getRepeatMode()).setOwner(this.getClass().getName()).build();
                this.updateListAdapter(listView);
            }
        } else {
            // After a recreation these flags came from the bundle; on a fresh start they are
            // worked out here so the refresh action still appears.
            if (savedInstanceState == null) {
                this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio138153_track_types, R.array.Audio138153_track_files);
                this.needRefreshAction = this.playlistExpandable;
            }
            // An expansion already running gets its spinner back.
            if (Audio138153_PlaylistManager.isExpanding(this)) {
                this.showRefreshProgress();
            }
        }
        // The volume keys adjust media volume on this screen.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ActivityHooks.onCreate(this, (LinearLayout)this.findViewById(R.id.contentLayout));
        ThemeHelper.init(this);
        WindowManager manager = (WindowManager)this.getSystemService("window");
        Display display = manager.getDefaultDisplay();
        if (display != null) {
            this.rotation = display.getRotation();
        }
    }

    /**
     * Item ids carry the raw list position and group ids the action: 6 track info, 1 ringtone, 2
     * notification, 3 alarm, 4 share. The ringtone entry also needs telephony. Rows outside the
     * playlist get no entries, and a row without an item gets no track info entry.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        int offsetPosition = adapterInfo.position + this.listOffset;
        if (this.playlist != null && this.playlist.isValidIndex(offsetPosition)) {
            AudioItem item = this.playlist.getItem(offsetPosition);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(6, adapterInfo.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            if (this.ringtoneEnabled && this.hasTelephony()) {
                menu.add(1, adapterInfo.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (this.notificationEnabled) {
                menu.add(2, adapterInfo.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (this.alarmEnabled) {
                menu.add(3, adapterInfo.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (this.shareEnabled) {
                menu.add(4, adapterInfo.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Dialog 0 is the about box, 2 the track info view, kept in trackInfoView for onPrepareDialog,
     * and 3 an indeterminate progress dialog shown while info is fetched; other ids go to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0: {
                dialog = DialogFactory.createAboutDialog(this);
                break;
            }
            case 2: {
                LayoutInflater inflater = LayoutInflater.from(this);
                this.trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
                dialog = new AlertDialog.Builder(this).setTitle(R.string.track_info_dialog_title).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, new TrackInfoOkListener(this)).setOnCancelListener(new TrackInfoCancelListener(this)).create();
                break;
            }
            case 3: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(this.getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new ProgressCancelListener(this));
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
            }
        }
        return dialog;
    }

    /**
     * The share provider gets an intent built now, so it names the track of the moment the menu
     * was made. The default menu is added after the audio menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        if (this.shareMenuEnabled) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                ShareActionProvider provider = (ShareActionProvider)shareItem.getActionProvider();
                if (provider != null) {
                    provider.setShareHistoryFileName("share_history.xml");
                    provider.setShareIntent(this.createShareIntent());
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        inflater.inflate(R.menu.default_options_menu, menu);
        // Only expandable lists keep the refresh item; progress asked for earlier is shown now
        // that the item exists.
        if (this.needRefreshAction) {
            this.refreshItem = menu.findItem(R.id.refresh);
            if (this.refreshProgressPending) {
                this.showRefreshProgress();
            }
        } else {
            this.refreshItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running info fetch and drops the service reference and the background drawables;
     * unbinding and receivers are left to onStop.
     */
    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
        AudioService service = this.audioService;
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.pendingItem = null;
        this.audioService = null;
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        // Rows map to playlist indexes by adding listOffset; a negative result is ignored.
        int offsetPosition = position + this.listOffset;
        if (offsetPosition >= 0) {
            this.playTrackAt(offsetPosition);
        }
        super.onListItemClick(l, view, position, id);
    }

    /**
     * Shuffle entries leave handled false, so UiHelper and the superclass still see them; repeat
     * entries need a playlist. Stop is sent to the service and counted as handled even without
     * one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.stop: {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getStopAction(), null, this, this.audioService.getClass()));
                }
                handled = true;
                break;
            }
            case R.id.refresh: {
                handled = true;
                // The scroll is saved first so updateListAdapter can restore it when the expanded
                // list arrives.
                this.savePosition();
                this.requestPlaylistExpand();
                break;
            }
            case R.id.share: {
                handled = true;
                Intent intent = this.createShareIntent();
                this.startActivity(intent);
                break;
            }
            case R.id.shuffle_mode_on: {
                this.setPlaylistMode(PlaylistMode.SHUFFLE, null);
                break;
            }
            case R.id.shuffle_mode_off: {
                this.setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
                break;
            }
            case R.id.repeat_mode_off: {
                if (this.playlist == null) break;
                this.setRepeatMode(RepeatMode.OFF, null);
                handled = true;
                break;
            }
            case R.id.repeat_mode_single: {
                if (this.playlist == null) break;
                this.setRepeatMode(RepeatMode.ONE_TRACK, null);
                handled = true;
                break;
            }
            case R.id.repeat_mode_all: {
                if (this.playlist == null) break;
                this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
                handled = true;
                break;
            }
            // Scrolls only when the service is on this list and the current index is valid; every
            // other case shows the no_current_track toast.
            case R.id.goto_current_track: {
                if (this.playlist != null) {
                    AudioService service = this.audioService;
                    int index = this.playlist.getCurrentIndex();
                    if (this.isServicePlayingPlaylist() && this.playlist.isValidIndex(index)) {
                        // The playlist index is turned back into a list position by subtracting
                        // listOffset.
                        this.getListView().setSelection(index - this.listOffset);
                        handled = true;
                        break;
                    }
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                handled = true;
                break;
            }
        }
        // Unhandled items go to UiHelper first, then the superclass; the || chain stops at the
        // first that returns true.
        return handled || UiHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        ActivityHooks.onPause(this);
        super.onPause();
        // Saved on each pause so the list comes back at the same place after recreation or a
        // playlist swap.
        this.savePosition();
        this.paused = false;
    }

    /**
     * For dialog 2, each of artist, album, year, stream info and description shows its heading,
     * line and text only when non-empty. For dialog 3, a fetch matching the item starts: stream
     * info for live streams not yet seen, a metadata loader on the asset file for assets, or a
     * download task for other items. The tasks report through callbacks holding the activity and
     * item.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 2: {
                // Nothing is filled unless the dialog is meant to be showing and its view exists.
                if (!this.showingTrackInfo || this.trackInfoView == null) break;
                TextView titleText = (TextView)this.trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    // A null or empty title shows the track_has_no_title text.
                    if (this.trackInfoTitle == null || this.trackInfoTitle.length() <= 0) {
                        titleText.setText(this.getString(R.string.track_has_no_title));
                    } else {
                        titleText.setText(this.trackInfoTitle);
                    }
                }
                View artistHeading = this.trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = this.trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView)this.trackInfoView.findViewById(R.id.artist_text);
                if (this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(this.trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                }
                View albumHeading = this.trackInfoView.findViewById(R.id.album_heading);
                View albumLine = this.trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView)this.trackInfoView.findViewById(R.id.album_text);
                if (this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(this.trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                }
                View yearHeading = this.trackInfoView.findViewById(R.id.year_heading);
                View yearLine = this.trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView)this.trackInfoView.findViewById(R.id.year_text);
                if (this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(this.trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }
                View shoutcastHeading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = this.trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView)this.trackInfoView.findViewById(R.id.shoutcast_text);
                if (this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(this.trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                View descriptionHeading = this.trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = this.trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView)this.trackInfoView.findViewById(R.id.description_text);
                if (this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(this.trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        // Posted to the scroll view's queue, so ScrollToDescription runs after
                        // this method returns.
                        ScrollView scrollView = (ScrollView)this.trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView == null) break;
                        scrollView.post(new ScrollToDescription(this, scrollView));
                        break;
                    }
                    break;
                }
                if (descriptionHeading != null) {
                    descriptionHeading.setVisibility(View.GONE);
                }
                if (descriptionLine != null) {
                    descriptionLine.setVisibility(View.GONE);
                }
                if (descriptionText == null) break;
                descriptionText.setVisibility(View.GONE);
                break;
            }
            case 3: {
                AudioItem item = this.pendingItem;
                if (item != null) {
                    if (item.getSource().isLiveStream()) {
                        // A stream uri equal to lastBadHtml is not fetched again; empty metadata
                        // is shown at once.
                        if (this.isNewHtml(item.getUri())) {
                            this.pendingItem = item;
                            TrackInfoCallback infoCallback = new TrackInfoCallback(this, item);
                            StreamLoadTask streamTask = new StreamLoadTask(infoCallback);
                            this.loadTask = streamTask;
                            streamTask.execute(new String[]{item.getUri()});
                        } else {
                            this.showTrackMetadata(item, TrackMetadata.empty());
                        }
                    } else {
                        this.pendingItem = item;
                        TrackLoadCallback callback = new TrackLoadCallback(this, item);
                        // Assets are read through a file descriptor from the app's assets; other
                        // non-stream items are fetched from their uri.
                        if (item.isAsset()) {
                            MetadataLoader metadataLoader = new MetadataLoader(callback);
                            this.loadTask = metadataLoader;
                            try {
                                String uri = item.getUri();
                                // A folder "audio" and uri "a.mp3"
                                // open "audio/a.mp3". A null or empty folder opens the uri alone.
                                String folderName = this.playlist.getFolder();
                                String fileName = folderName != null && !"".equals(folderName) ? folderName + "/" + uri : uri;
                                metadataLoader.execute(new AssetFileDescriptor[]{this.getAssets().openFd(fileName)});
                            }
                            catch (IOException e) {
                                // When the asset cannot be opened, the fetch state is cleared and
                                // AssetErrorHandler is posted, so no task stays recorded.
                                e.printStackTrace();
                                this.loadTask = null;
                                this.pendingItem = null;
                                if (this.handler != null) {
                                    this.handler.post(new AssetErrorHandler(this, item));
                                }
                            }
                        } else {
                            UrlDownloadTask downloadTask = new UrlDownloadTask(callback);
                            this.loadTask = downloadTask;
                            downloadTask.execute(new String[]{item.getUri()});
                        }
                    }
                } else if (this.handler != null) {
                    // With no pending item, NoItemHandler is posted instead of starting a fetch.
                    this.handler.post(new NoItemHandler(this));
                }
                break;
            }
        }
    }

    /**
     * Checks the submenu entries that match the stored modes each time the menu is about to show;
     * an unknown repeat mode checks off.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleItem != null) {
            SubMenu shuffleMenu = shuffleItem.getSubMenu();
            if (shuffleMenu != null) {
                MenuItem checkItem = shuffleMenu.findItem(this.getPlaylistMode() == PlaylistMode.SEQUENTIAL
                        ? R.id.shuffle_mode_off
                        : R.id.shuffle_mode_on);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }
        MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
        if (repeatItem != null) {
            SubMenu repeatMenu = repeatItem.getSubMenu();
            if (repeatMenu != null) {
                RepeatMode repeatMode = this.getRepeatMode();
                int checkId;
                switch (repeatMode) {
                    case OFF: {
                        checkId = R.id.repeat_mode_off;
                        break;
                    }
                    case ONE_TRACK: {
                        checkId = R.id.repeat_mode_single;
                        break;
                    }
                    case ALL_TRACKS: {
                        checkId = R.id.repeat_mode_all;
                        break;
                    }
                    default: {
                        checkId = R.id.repeat_mode_off;
                    }
                }
                MenuItem checkItem = repeatMenu.findItem(checkId);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * For expandable lists, resumes from the manager's last status: EXPANDED asks for a new
     * expansion, SAVED reloads from file with a day's max age, and any other status does nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.playlistExpandable) {
            ActivityHooks.onRestart();
            PlaylistStatus status = Audio138153_PlaylistManager.getStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                this.requestPlaylistExpand();
            } else if (status == PlaylistStatus.SAVED) {
                this.loadPlaylist(DateUtils.DAY_IN_MILLIS);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Kept until onResume, when the list view exists with its adapter.
        this.savedListState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.savedListState != null) {
            this.getListView().onRestoreInstanceState(this.savedListState);
            this.savedListState = null;
        }
        ActivityHooks.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        this.paused = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves list scroll, the pending item, the info texts and dialog scroll, the progress flags
     * and the status text; onCreate reads them back under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.savedListState = this.getListView().onSaveInstanceState();
        outState.putParcelable("listState", this.savedListState);
        if (this.pendingItem != null) {
            outState.putParcelable("GettingTrackInfo", this.pendingItem);
        }
        outState.putString("LastBad7Html", this.lastBadHtml);
        outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        // The dialog scroll is read only while the dialog is showing; otherwise the last value is
        // kept.
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                this.trackInfoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }
        outState.putString("TrackInfoTitle", this.trackInfoTitle);
        outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
        outState.putString("TrackInfoArtist", this.trackInfoArtist);
        outState.putString("TrackInfoYear", this.trackInfoYear);
        outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        outState.putString("TrackInfoDescription", this.trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", this.refreshProgressPending);
        outState.putBoolean("NeedRefreshAction", this.needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        outState.putString(EXTRA_STATUS_TEXT, this.statusText);
    }

    /**
     * Binds the audio service unless already bound or binding, binds the cache service, registers
     * each of the three receivers once, then redraws the seek bar. Until the service connects,
     * updateSeekBar finds no service and disables the bar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityHooks.onStart(this);
        UiHelper.refreshActionBar(this.getSupportActionBar(), this.themeIndex);
        this.playerType = PodcastPreferences.getPlayerType(this);
        if (!this.bound && !this.binding) {
            this.binding = true;
            Intent intent = new Intent("com.mirotix.laguthapkiterlengkap.laguindia.audio.action.START", null, this, AudioService.class);
            intent.putExtra(EXTRA_PLAYER_TYPE, 0);
            this.bindService(intent, this.playerConnection, BIND_AUTO_CREATE);
        }
        // The cache binding has no guard, matching the unconditional unbind in onStop.
        this.bindService(new Intent(this, AudioCacheService.class), this.downloadConnection, BIND_AUTO_CREATE);
        if (this.audioReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.STATE_CHANGED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.POSITION_CHANGED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.TRACK_CHANGED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.audioReceiver = new AudioServiceReceiver(this);
            if (this.audioReceiver != null) {
                this.registerReceiver(this.audioReceiver, filter);
            }
        }
        if (this.ringtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.SetRingtoneService.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new SetRingtoneReceiver(this);
            if (this.ringtoneReceiver != null) {
                this.registerReceiver(this.ringtoneReceiver, filter);
            }
        }
        if (this.playlistManagerReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mirotix.laguthapkiterlengkap.laguindia.Audio138153.PlaylistManager.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.playlistManagerReceiver = new PlaylistManagerReceiver(this);
            if (this.playlistManagerReceiver != null) {
                this.registerReceiver(this.playlistManagerReceiver, filter);
            }
        }
        this.updateSeekBar();
    }

    /**
     * Saves an expandable list unless a save is running, cancels the row refresh task, unbinds the
     * services, unregisters the receivers and drops cached views so onStart starts fresh.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while the manager is saving, so no second SAVE request is queued.
        if (this.playlistExpandable && !Audio138153_PlaylistManager.isSaving(this)) {
            this.savePlaylist();
        }
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = null;
        }
        if (this.bound) {
            this.unbindService(this.playerConnection);
            this.bound = false;
            this.binding = false;
        }
        this.unbindService(this.downloadConnection);
        this.cacheServiceBound = false;
        if (this.audioReceiver != null) {
            this.unregisterReceiver(this.audioReceiver);
            this.audioReceiver = null;
        }
        if (this.ringtoneReceiver != null) {
            this.unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }
        if (this.playlistManagerReceiver != null) {
            this.unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }
        // updateSeekBar and setTrackTitle look these views up again after a restart.
        this.trackTitleView = null;
        this.seekBar = null;
        this.hideRefreshProgress();
        ActivityHooks.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService service = this.audioService;
    }

}
