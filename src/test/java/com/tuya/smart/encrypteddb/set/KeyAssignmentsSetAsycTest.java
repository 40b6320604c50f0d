package com.tuya.smart.encrypteddb.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class KeyAssignmentsSetAsycTest {
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(4);

    private void heard(Object result) {
        results.add(result);
        threads.add(Thread.currentThread());
        done.countDown();
    }

    @Test
    public void putsWriteOneRowPerKeyOnTheDatabaseThread() throws Exception {
        KeyAssignmentsSetAsyc.putObjectAsync("name", "camera", this::heard);
        KeyAssignmentsSetAsyc.putLongAsync("count", 7L, this::heard);
        KeyAssignmentsSetAsyc.putBoolAsync("enabled", true, this::heard);
        KeyAssignmentsSetAsyc.putLongAsync("silent", 1L, null);
        KeyAssignmentsSetAsyc.putObjectAsync("name", "doorbell", this::heard);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // Row ids; rewriting "name" replaces its row with a new one.
        assertEquals(Arrays.<Object>asList(1L, 2L, true, 5L), results);
        assertEquals(threads.get(0), threads.get(3));
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));

        String path = TuyaSdk.getApplication().getDatabasePath(KeyValueStore.DATABASE).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT key, value FROM key_value WHERE store = ? ORDER BY key",
                new String[]{"global"});
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) rows.append(cursor.getString(0)).append('=').append(cursor.getString(1)).append(' ');
        cursor.close();
        db.close();
        assertEquals("count=7 enabled=1 name=doorbell silent=1 ", rows.toString());
    }
}
