package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import stubs.AudioStubServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.util.ArrayDeque;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of Android under Robolectric, which runs no service by itself: it creates the
 * app's services, registers the binders of the bound ones, hands every started-service intent to
 * its service (an IntentService runs it on its own worker thread, as on a device), runs queued
 * AsyncTasks, and stands in for the device: its shared storage is mounted, ShadowMediaPlayer gets
 * the media info of every source, and ShadowMediaMetadataRetriever the tags of the asset sounds.
 */
final class AppHost {
    /**
     * What the stand-in device reports for every source it plays.
     */
    static final int TRACK_DURATION_MS = 10000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private int startId;

    private static AudioStubServer server;

    /**
     * Serves the shipped remote tracks on localhost:8765, unless a stub server already runs there.
     */
    static synchronized void serveRemoteTracks() throws IOException {
        if (server == null) {
            try {
                server = AudioStubServer.start(8765);
            } catch (BindException e) {
                // One is up already.
            }
        }
    }

    AppHost() throws IOException {
        serveRemoteTracks();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_DURATION_MS, 0));
        // The device's shared storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An asset is a stretch of the app's package file: its offset names it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : app.getAssets().list("audio")) {
            readTags("audio/" + name);
        }
        bindable(AudioService.class);
        bindable(AudioCacheService.class);
    }

    /**
     * Creates the service and registers its binder, so that bindService connects to it.
     */
    private void bindable(Class<? extends Service> type) {
        Service service = service(type);
        ComponentName name = new ComponentName(app, type);
        IBinder binder = service.onBind(new Intent(app, type));
        if (type == AudioService.class) {
            // The activity binds the player with its START and PLAY intents.
            shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        } else {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), name, binder);
        }
    }

    /**
     * The device's tag reader for the shipped sounds: the Vorbis comments of an Ogg file, which
     * stand in the second header packet ("\3vorbis", vendor, then "KEY=value" comments).
     */
    private void readTags(String path) throws IOException {
        AssetFileDescriptor fd = app.getAssets().openFd(path);
        byte[] head = new byte[(int) Math.min(fd.getLength(), 4096)];
        try (InputStream in = fd.createInputStream()) {
            new DataInputStream(in).readFully(head);
        }
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("\3vorbis");
        if (at < 0) {
            return;
        }
        ByteBuffer header = ByteBuffer.wrap(head, at + 7, head.length - at - 7).order(ByteOrder.LITTLE_ENDIAN);
        header.position(header.position() + 4 + header.getInt(header.position()));
        Map<String, Integer> keys = Map.of("TITLE", MediaMetadataRetriever.METADATA_KEY_TITLE,
                "ARTIST", MediaMetadataRetriever.METADATA_KEY_ARTIST, "ALBUM", MediaMetadataRetriever.METADATA_KEY_ALBUM,
                "DATE", MediaMetadataRetriever.METADATA_KEY_YEAR);
        for (int count = header.getInt(); count > 0; count--) {
            byte[] comment = new byte[header.getInt()];
            header.get(comment);
            String[] pair = new String(comment, StandardCharsets.UTF_8).split("=", 2);
            Integer key = keys.get(pair[0].toUpperCase());
            if (key != null && pair.length == 2) {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset@" + fd.getStartOffset()), key, pair[1]);
            }
        }
    }

    /**
     * Launches the list screen and lets it fill its list.
     */
    ActivityController<Audio138153> launch() {
        ActivityController<Audio138153> controller = Robolectric.buildActivity(Audio138153.class).setup();
        settle();
        return controller;
    }

    /**
     * Chooses an item of a row's context menu: group is the item's kind (1 ringtone, 2
     * notification sound, 3 alarm, 4 share, 6 track info, 11 to 19 the cache's and player's).
     */
    void contextItem(Audio138153 activity, int group, int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(group);
        activity.onContextItemSelected(item);
        settle();
    }

    @SuppressWarnings("unchecked")
    <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        if (controller == null) {
            controller = Robolectric.buildService(type).create();
            services.put(type, controller);
        }
        return (T) controller.get();
    }

    /**
     * Destroys a service, as the system does when it stops; the next use creates a new one.
     */
    void destroy(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = services.remove(type);
        if (controller != null) {
            controller.destroy();
        }
        if (type == AudioService.class || type == AudioCacheService.class) {
            bindable(type);
        }
    }

    /**
     * Runs everything the app has queued until nothing is left: main-thread messages, started
     * services and background tasks.
     */
    void settle() {
        ShadowApplication shadowApp = shadowOf(app);
        boolean worked = true;
        while (worked) {
            worked = false;
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowApp.getNextStartedService()) != null) {
                deliver(intent);
                worked = true;
            }
            Runnable task;
            while ((task = tasks.poll()) != null) {
                task.run();
                worked = true;
            }
        }
    }

    private void deliver(Intent intent) {
        Class<? extends Service> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Robolectric queues a bindService intent as started too, but a bind is no start: the app
        // binds the cache with no action and the player with START.
        if (type == AudioCacheService.class && intent.getAction() == null
                || type == AudioService.class && AudioService.ACTION_START.equals(intent.getAction())) {
            return;
        }
        Service service = service(type);
        service.onStartCommand(intent, 0, ++startId);
        if (service instanceof IntentService) {
            Looper looper = ReflectionHelpers.getField(service, "mServiceLooper");
            shadowOf(looper).idle();
            // An IntentService stops itself when its queue is empty, and the system destroys it.
            if (shadowOf(service).isStoppedBySelf()) {
                destroy(type);
            }
        }
    }

    /**
     * Android's managed dialogs (robolectric.properties names this shadow): a device calls
     * onPrepareDialog on every showDialog, Robolectric's own activity shadow only when it creates
     * the dialog. These run the framework's code instead.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            return Reflector.reflector(Framework.class, activity).showDialog(id, args);
        }

        @Implementation
        @Override
        protected void dismissDialog(int id) {
            Reflector.reflector(Framework.class, activity).dismissDialog(id);
        }

        @Implementation
        @Override
        protected void removeDialog(int id) {
            Reflector.reflector(Framework.class, activity).removeDialog(id);
        }

        @ForType(Activity.class)
        interface Framework {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void dismissDialog(int id);

            @Direct
            void removeDialog(int id);
        }
    }
}
