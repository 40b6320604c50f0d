package com.tuya.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database work in order on one background thread.
 */
public class DBExecutor {
    private static final DBExecutor INSTANCE = new DBExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DBExecutor() {
    }

    public static DBExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
