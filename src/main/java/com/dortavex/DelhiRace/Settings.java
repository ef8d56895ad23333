/*
 * Keeps string key-value pairs in one record store, each record holding the key and then the value
 * as two UTF strings. Every get and put opens the store, creating it if absent, scans the records
 * for the key, and closes the store in finally, so no handle is held between calls. Both public
 * methods synchronize on the class, so a lookup and the add that follows it cannot interleave with
 * another thread's write.
 */
package com.dortavex.DelhiRace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * String settings kept in a RecordStore across launches, one record a key.
 */
public final class Settings {

    private static final String STORE_NAME = "DelhiRaceSettings";

    /**
     * Returns "" for a key never set.
     */
    public static synchronized String getSetting(String key) {
        RecordStore store = null;
        try {
            // Passing true creates the store on first use, so a read before any write finds no
            // records and returns "".
            store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = findRecord(store, key);
            if (id > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                // Skips the key, which findRecord has already matched.
                in.readUTF();
                return in.readUTF();
            }
        } catch (Exception e) {
            // Any failure, including one while opening the store, is only printed, and the caller
            // gets "" as if the key were unset.
            System.out.println("Settings read failed " + e);
        } finally {
            close(store);
        }
        return "";
    }

    public static synchronized void putSetting(String key, String value) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] data = bytes.toByteArray();
            int id = findRecord(store, key);
            // Rewriting the found record keeps a single record for each key; adding every time
            // would leave several records for the same key.
            if (id > 0) {
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("Settings write failed " + e);
        } finally {
            close(store);
        }
    }

    /**
     * Returns the id of the record holding the key, or 0 when there is none.
     */
    private static int findRecord(RecordStore store, String key) throws Exception {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                // Record ids start at 1, which lets 0 mean not found.
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                if (in.readUTF().equals(key)) {
                    return id;
                }
            }
        } finally {
            // The enumeration is released even when reading a record throws.
            records.destroy();
        }
        return 0;
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
