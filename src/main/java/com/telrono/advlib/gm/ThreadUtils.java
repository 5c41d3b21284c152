package com.telrono.advlib.gm;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moves the adapters' work off the caller's thread: requests go to one shared background pool, and
 * work on views is handed through that pool to the main (UI) thread.
 */
public class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * Runs the task later on the main thread, posted from the pool, so it never runs inside the
     * caller's own frame.
     */
    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        });
    }
}
