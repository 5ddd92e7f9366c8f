// Stand-in for MMKV (com.tencent:mmkv): only the members this SDK calls; a key-value store in memory.
package com.tencent.mmkv;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A key-value store by id, kept in memory; each value type has its own keys. */
public final class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static final Map<String, MMKV> sStores = new HashMap<>();

    private final Map<Class<?>, Map<String, Object>> mValues = new HashMap<>();

    private MMKV() {
    }

    /** Answers the root folder; nothing is kept on disk. */
    public static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The store of this id, made on first use. */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        // Mode and cryptKey are ignored here, while MMKV uses them to share the file across
        // processes and to encrypt it.
        return sStores.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public boolean encode(String key, String value) {
        return put(String.class, key, value);
    }

    public boolean encode(String key, int value) {
        return put(Integer.class, key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(Boolean.class, key, value);
    }

    public boolean encode(String key, float value) {
        return put(Float.class, key, value);
    }

    public boolean encode(String key, double value) {
        return put(Double.class, key, value);
    }

    public boolean encode(String key, long value) {
        return put(Long.class, key, value);
    }

    public String decodeString(String key, String defaultValue) {
        return get(String.class, key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(Integer.class, key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(Boolean.class, key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return get(Float.class, key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return get(Double.class, key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return get(Long.class, key, defaultValue);
    }

    /** Removes the key's values of every type. */
    public synchronized void removeValueForKey(String key) {
        for (Map<String, Object> values : mValues.values()) {
            values.remove(key);
        }
    }

    /** Removes every value. */
    public synchronized void clearAll() {
        mValues.clear();
    }

    private synchronized boolean put(Class<?> type, String key, Object value) {
        // In MMKV a key holds one value whatever its type, so a later encode replaces an earlier
        // value of another type, while here both are kept.
        mValues.computeIfAbsent(type, t -> new HashMap<>()).put(key, value);
        return true;
    }

    private synchronized <T> T get(Class<T> type, String key, T defaultValue) {
        Map<String, Object> values = mValues.get(type);
        return values != null && values.containsKey(key) ? type.cast(values.get(key)) : defaultValue;
    }
}
