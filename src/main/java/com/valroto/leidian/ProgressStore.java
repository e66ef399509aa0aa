/*
 * Keeps 12 level-unlock flags and 10 scores in memory and persists them as a single record-store
 * record of 22 ints, levels first. load writes that record from the current arrays when the store
 * is empty and otherwise reads it back; unlock sets one flag and rewrites the whole record. Each
 * store access opens the store and closes it in a finally block, so no handle outlives a call.
 */
package com.valroto.leidian;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.GameConfig;

/**
 * Singleton holding level unlock flags and scores, saved as one record in the record store named
 * by GameConfig.getStoreName().
 */
public class ProgressStore {
    private int[] scores;
    private int[] levels;
    private String storeName;
    private static ProgressStore instance = null;
    private RecordStore store;

    public static ProgressStore getInstance() {
        if (instance == null) {
            instance = new ProgressStore();
            instance.load();
        }
        return instance;
    }

    private void load() {
        openStore();
        try {
            // An empty store gets the current arrays as its first record, which the record store
            // numbers 1, the ID read back below and in unlock.
            if (getStore().getNumRecords() == 0) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(buffer);

                for (int i = 0; i < levels.length; i++) {
                    dos.writeInt(levels[i]);
                }
                for (int i = 0; i < scores.length; i++) {
                    dos.writeInt(scores[i]);
                }

                byte[] buff = buffer.toByteArray();
                getStore().addRecord(buff, 0, buff.length);
            } else {
                byte[] buff = getStore().getRecord(1);
                ByteArrayInputStream buffer = new ByteArrayInputStream(buff);
                DataInputStream dis = new DataInputStream(buffer);

                // Reads in write order, levels then scores, 4 bytes each, so the array lengths fix
                // the record layout.
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = dis.readInt();
                }

                for (int i = 0; i < scores.length; i++) {
                    scores[i] = dis.readInt();
                }

            }
        } catch (Exception e) {
        } finally {
            closeStore();
        }
    }

    private ProgressStore() {
        this.store = null;
        // Changing either length changes the 88-byte layout that load and unlock read and write.
        this.levels = new int[12];
        this.scores = new int[10];
        // Must be set before load, because openStore rejects a null name or one shorter than 2
        // characters.
        this.storeName = GameConfig.getInstance().getStoreName();
        load();

    }

    private void openStore() {
        if ((storeName == null) || (storeName.length() < 2)) {
            throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
        }
        if (store == null) {
            try {
                // Creates the store if it is absent; if opening fails, store stays null and the
                // next getStore call tries again.
                store = RecordStore.openRecordStore(storeName, true);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void closeStore() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
            // Cleared so that the next openStore opens a fresh handle.
            store = null;
        }
    }

    private RecordStore getStore() {
        if (store == null) {
            openStore();
        }
        return store;
    }

    public final int[] getScores() {
        return scores;
    }

    public final int[] getLevels() {
        // Level 0 always reads as unlocked, but the change is only in memory until a later unlock
        // writes it. The internal array is returned, not a copy.
        if (levels[0] == 0) {
            levels[0] = 1;
        }
        return levels;
    }

    /**
     * Indexes of 12 or more are ignored, and a negative one throws ArrayIndexOutOfBoundsException
     * before the store is touched. Both branches write the full arrays, either adding record 1 or
     * overwriting it.
     */
    public final void unlock(int index) {
        if (index < levels.length) {
            levels[index] = 1;
            openStore();
            try {
                if (getStore().getNumRecords() == 0) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(buffer);

                    for (int i = 0; i < levels.length; i++) {
                        dos.writeInt(levels[i]);
                    }
                    for (int i = 0; i < scores.length; i++) {
                        dos.writeInt(scores[i]);
                    }

                    byte[] buff = buffer.toByteArray();
                    getStore().addRecord(buff, 0, buff.length);
                } else {

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(buffer);

                    for (int i = 0; i < levels.length; i++) {
                        dos.writeInt(levels[i]);
                    }
                    for (int i = 0; i < scores.length; i++) {
                        dos.writeInt(scores[i]);
                    }

                    byte[] buff = buffer.toByteArray();
                    getStore().setRecord(1, buff, 0, buff.length);
                }
            } catch (Exception e) {
            } finally {
                closeStore();
            }
        }
    }
}
