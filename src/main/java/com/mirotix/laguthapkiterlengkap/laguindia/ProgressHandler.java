package com.mirotix.laguthapkiterlengkap.laguindia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the blink runnable on the main thread every 500 ms while blinking is on.
 */
final class ProgressHandler extends Handler {
    private static final int MSG_BLINK = 1;
    private static final long BLINK_INTERVAL = 500L;

    private final Runnable blinkRunnable;

    ProgressHandler(Runnable blinkRunnable) {
        super(Looper.getMainLooper());
        this.blinkRunnable = blinkRunnable;
    }

    /**
     * The first blink runs at once. While a blink is pending, a second call changes nothing.
     */
    void startBlinking() {
        if (!hasMessages(MSG_BLINK)) {
            sendEmptyMessage(MSG_BLINK);
        }
    }

    void stopBlinking() {
        removeMessages(MSG_BLINK);
    }

    @Override
    public void handleMessage(Message msg) {
        blinkRunnable.run();
        sendEmptyMessageDelayed(MSG_BLINK, BLINK_INTERVAL);
    }
}
