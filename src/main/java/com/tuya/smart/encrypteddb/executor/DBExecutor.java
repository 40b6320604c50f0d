package com.tuya.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread running database work in order. */
public class DBExecutor {
    private static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor();

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
