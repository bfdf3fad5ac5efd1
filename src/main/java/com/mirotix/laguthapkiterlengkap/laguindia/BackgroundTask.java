package com.mirotix.laguthapkiterlengkap.laguindia;

/**
 * A running fetch the activity can stop. AsyncTask's own cancel(boolean) implements it.
 */
public interface BackgroundTask {
    /** Returns false when the task could not be cancelled, e.g. because it had already finished. */
    boolean cancel(boolean mayInterruptIfRunning);
}
