package com.mirotix.laguthapkiterlengkap.laguindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import stubs.AudioStubServer;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of Android under Robolectric, which runs no service by itself: it creates the
 * app's services, registers the binders of the bound ones, hands every started-service intent to
 * its service (an IntentService runs it on its own worker thread, as on a device), runs queued
 * AsyncTasks, and stands in for the device's media player by giving ShadowMediaPlayer the media
 * info of every source.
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
}
