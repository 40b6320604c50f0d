/*
 * Robolectric test of the asynchronous key-value puts. Callbacks record each result with the
 * thread that delivered it, and then the test reads the key_value table directly. It checks what
 * each put reports and that callbacks run on the database executor's thread, not the main thread.
 * It also checks that each key keeps one row holding its last value.
 */
package com.tuya.smart.encrypteddb.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tuya.smart.encrypteddb.executor.DBExecutor;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class KeyAssignmentsSetAsycTest {
    private final List<Object> results = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * Callback target; the two lists stay index-aligned, one entry per delivered result.
     */
    private void heard(Object result) {
        results.add(result);
        threads.add(Thread.currentThread());
    }

    @Test
    public void putsWriteOneRowPerKeyOnTheDatabaseThread() throws Exception {
        KeyAssignmentsSetAsyc.putObjectAsync("name", "camera", this::heard);
        KeyAssignmentsSetAsyc.putLongAsync("count", 7L, this::heard);
        KeyAssignmentsSetAsyc.putBoolAsync("enabled", true, this::heard);
        // A null callback still writes the row but records nothing, which is why five puts give
        // four results.
        KeyAssignmentsSetAsyc.putLongAsync("silent", 1L, null);
        KeyAssignmentsSetAsyc.putObjectAsync("name", "doorbell", this::heard);
        // Runs after the puts, on their thread.
        Thread dbThread = DBExecutor.getInstance().submit(Thread::currentThread).get(5, TimeUnit.SECONDS);
        // Row ids; rewriting "name" replaces its row with a new one.
        assertEquals(Arrays.asList(1L, 2L, true, 5L), results);
        assertEquals(Collections.nCopies(4, dbThread), threads);
        assertNotSame(Looper.getMainLooper().getThread(), dbThread);

        SQLiteDatabase db = TuyaSdk.getApplication().openOrCreateDatabase(KeyValueStore.DATABASE, 0, null);
        // Rows come back sorted by key and the boolean is stored as 1, so the expected string is
        // alphabetical with enabled=1.
        Cursor cursor = db.rawQuery("SELECT key || '=' || value FROM key_value WHERE store = 'global' ORDER BY key", null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) rows.append(cursor.getString(0)).append(' ');
        cursor.close();
        db.close();
        assertEquals("count=7 enabled=1 name=doorbell silent=1 ", rows.toString());
    }
}
