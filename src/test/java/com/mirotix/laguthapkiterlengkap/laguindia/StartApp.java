/*
 * Runs the app as a user would and prints what it shows, for a person to read rather than for
 * assertions. The single test launches Audio138153 through AppHost, prints each visible list row,
 * then reads comma-separated steps from the "actions" system property. perform() applies and
 * settles each step, and report() prints the player state, title, times, modes, every playlist row
 * with its cache status, and any dialog, toast, started activity or default sound. Last, the decor
 * view is laid out at 480×800 and saved as target/screen.png. Nothing here asserts, so the run
 * fails only when a step throws.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under the host harness (the README's start command, not part of the test run):
 * the stub server up, Audio138153 launched, the list filled, then the user's steps from
 * -Dactions, the screen drawn to target/screen.png, and what the screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private AppHost host;
    private Audio138153 activity;

    @Test
    public void start() throws Exception {
        host = new AppHost();
        activity = host.launch().get();
        ListView list = activity.getListView();
        // Only the list's child views are printed, so rows scrolled off screen are left out; each
        // row's position is offset by the first visible one.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + (list.getFirstVisiblePosition() + i) + ": " + texts(list.getChildAt(i)));
        }
        report("start");
        // Empty when unset; splitting "" gives one empty step, which the length check skips, as it
        // skips empty steps from doubled or trailing commas. For example,
        // -Dactions=tap:0,wait:3500 runs ["tap","0"] and then ["wait","3500"].
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(",")) {
            if (action.length() > 0) {
                perform(action.trim().split(":"));
                report(action);
            }
        }
        // Drawn after all the steps, so the picture shows the final screen.
        draw(activity.getWindow().getDecorView(), new File("target/screen.png"));
    }

    /**
     * tap:ROW, click:VIEW_ID, menu:ITEM_ID, context:GROUP:ROW, wait:MILLISECONDS, dismiss.
     */
    private void perform(String[] step) {
        // step[0] is the kind and the rest are its arguments; a missing argument or a non-number
        // throws, which stops the run.
        switch (step[0]) {
            case "tap":
                shadowOf(activity.getListView()).performItemClick(Integer.parseInt(step[1]));
                break;
            case "click":
                activity.findViewById(id(step[1])).performClick();
                break;
            case "menu":
                shadowOf(activity).clickMenuItem(id(step[1]));
                break;
            case "context":
                host.contextItem(activity, Integer.parseInt(step[1]), Integer.parseInt(step[2]));
                break;
            case "wait":
                // Advances the main looper's clock by this many milliseconds and runs what falls
                // due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step[1])));
                break;
            case "dismiss":
                // Dismiss acts only when a dialog is still showing, so with nothing open this step
                // does nothing.
                Dialog dialog = shown();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + step[0]);
        }
        // Every step settles, so the report that follows sees the state that step left.
        host.settle();
    }

    private int id(String name) {
        // Resolves a view or menu id from its resource name in this app's package; getIdentifier
        // returns 0 when no id has that name.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private Dialog shown() {
        // Only the most recent dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void report(String step) {
        AudioService player = activity.audioService;
        // The service is null until bound, so the player then prints as unbound.
        System.out.println("after " + step + ": player " + (player != null ? player.getState() : "unbound")
                + ", title \"" + texts(activity.findViewById(R.id.track_title)) + "\", time "
                + texts(activity.findViewById(R.id.time_current)) + " / " + texts(activity.findViewById(R.id.time_total))
                + ", shuffle " + activity.getPlaylistMode() + ", repeat " + activity.getRepeatMode());
        if (activity.playlist != null) {
            StringBuilder rows = new StringBuilder("  rows:");
            for (int i = 0; i < activity.playlist.size(); i++) {
                String uri = activity.playlist.getItemUri(i);
                rows.append(" [").append(i).append(' ').append(activity.playlist.getItem(i).getTitle());
                if (activity.playlist.isCurrentIndex(i)) {
                    rows.append(", ").append(activity.playlist.getPlayerState());
                }
                // Cache details are printed only for rows the cache service holds, with "file
                // kept" added when the activity reports that URI as cached.
                if (activity.cacheService != null && activity.cacheService.contains(uri)) {
                    rows.append(", cache ").append(activity.cacheService.getStatus(uri))
                            .append(activity.isCached(uri) ? " (file kept)" : "");
                }
                rows.append(']');
            }
            System.out.println(rows);
            ListView list = activity.getListView();
            // The selected row is printed only when there is one, since the position is negative
            // otherwise.
            System.out.println("  list shows rows " + list.getFirstVisiblePosition() + " to " + list.getLastVisiblePosition()
                    + (list.getSelectedItemPosition() >= 0 ? ", row " + list.getSelectedItemPosition() + " selected" : ""));
        }
        Dialog dialog = shown();
        if (dialog != null) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  last toast: " + toast);
        }
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // printed once, after the step that started it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("  sent: " + started.getAction() + " \"" + started.getStringExtra(Intent.EXTRA_TEXT) + "\"");
        }
        // Prints each of the three default sounds only once it has been set.
        for (String kind : new String[]{Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT}) {
            String uri = Settings.System.getString(activity.getApplication().getContentResolver(), kind);
            if (uri != null) {
                System.out.println("  default " + kind + ": " + uri);
            }
        }
    }

    /**
     * The visible texts of a view and its children, joined with " | ", a text's lines with " / ".
     */
    private static String texts(View view) {
        // Hidden or missing views give "", so their texts and their children's are left out.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Line breaks and the whitespace around them become " / ", e.g. "Morning\n  Raga"
            // gives "Morning / Raga".
            return ((TextView) view).getText().toString().replaceAll("\\s*\n\\s*", " / ");
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (text.length() > 0) {
                    // The separator goes only between non-empty parts, so empty children leave no
                    // stray " | ".
                    out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return out.toString();
    }

    private static void draw(View screen, File png) throws Exception {
        // Exact specs force a 480×800 layout whatever size the window reports, matching the bitmap
        // below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }
}
