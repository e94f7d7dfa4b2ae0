package com.prirator.suitcase.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background thread pool. MyApp prepares it with the application context and shuts it
 * down when the context is cleared; work handed to execute runs off the calling thread.
 */
public class ThreadUtils {

    private static ExecutorService executor;

    /**
     * Creates the pool if there is none yet.
     */
    public static synchronized void prepare() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }

    /**
     * Runs the task on a pool thread; the pool is prepared first when needed.
     */
    public static synchronized void execute(Runnable task) {
        prepare();
        executor.execute(task);
    }

    /**
     * Stops taking new work; tasks already running are left to finish.
     */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
