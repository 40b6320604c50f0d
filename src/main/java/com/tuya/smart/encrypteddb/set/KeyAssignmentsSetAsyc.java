/*
 * Runs key-value writes off the calling thread. Each put method queues a task on the shared
 * DBExecutor that calls KeyValueStore.put with "global" as the first argument, then hands the
 * returned result to an optional listener. The listener is called from the executor's thread, not
 * the caller's. A null listener means the result is dropped.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.executor.DBExecutor;

import unnamed.KeyValueStore;

public class KeyAssignmentsSetAsyc {

    /**
     * The write happens inside the queued task, so this method returns before the value is stored.
     * Callers that need the stored state must wait for onFinish.
     */
    public static void putObjectAsync(final String key, final Object value, final PutFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long result = KeyValueStore.put("global", key, value);
                if (finishListener != null) finishListener.onFinish(result);
            }
        });
    }

    public static void putLongAsync(final String key, final Long value, final LongFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Long result = KeyValueStore.put("global", key, value);
                if (finishListener != null) finishListener.onFinish(result);
            }
        });
    }

    public static void putBoolAsync(final String key, final Boolean value, final BoolFinishListener finishListener) {
        DBExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Boolean result = KeyValueStore.put("global", key, value);
                if (finishListener != null) finishListener.onFinish(result);
            }
        });
    }


    public interface PutFinishListener {
        void onFinish(Long result);
    }

    public interface LongFinishListener {
        void onFinish(Long result);
    }

    public interface IntFinishListener {
    }

    public interface BoolFinishListener {
        void onFinish(Boolean result);
    }

    public interface StringFinishListener {
    }
}
