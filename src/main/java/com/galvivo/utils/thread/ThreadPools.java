/*
 * Shares one cached thread pool for background work, which makes threads on demand and reuses idle
 * ones, so tasks never queue behind each other.
 */
package com.galvivo.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
