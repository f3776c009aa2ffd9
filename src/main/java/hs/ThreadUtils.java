/*
 * Sends work to a shared background pool, or posts it to the main thread's looper, with or without
 * a delay.
 */
package hs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off or on the main thread.
 */
public class ThreadUtils {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so background tasks never wait
     * for a free thread.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A new main-looper Handler for each call. runOnMainThread always posts, so even a call
        // from the main thread runs later, not inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
