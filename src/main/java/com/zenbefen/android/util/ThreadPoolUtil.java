package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared thread pools. */
public class ThreadPoolUtil {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();

    /** Runs the task on the cached pool. */
    public static void executeCachedThread(Runnable runnable) {
        CACHED.execute(runnable);
    }
}
