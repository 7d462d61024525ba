/*
 * Caches one SPUtils per preference file name and maps typed put, get and remove calls onto that
 * file's SharedPreferences. Each call fetches the SharedPreferences again from the global context,
 * so a context must be available before the first read or write. Writes use apply unless an
 * overload's commit flag asks for a synchronous commit. The instance map lets clearAll reach every
 * file opened through this class in the process.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences wrapper. One instance per store name; clearAll clears every store opened here.
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "lg_sp_default";
    /**
     * Keyed by file name and guarded by its own monitor.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final String name;
    private final int mode;

    private SPUtils(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name, int mode) {
        if (name == null || name.trim().length() == 0) {
            // Null or blank names fall back to the default file.
            name = DEFAULT_NAME;
        }
        synchronized (INSTANCES) {
            SPUtils instance = INSTANCES.get(name);
            // The mode only counts on the first call for a name; later calls with another mode get
            // the cached instance with its first mode.
            if (instance == null) {
                instance = new SPUtils(name, mode);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public static void clearAll() {
        synchronized (INSTANCES) {
            for (SPUtils instance : INSTANCES.values()) {
                // Each file is committed synchronously, so clearAll returns only after every
                // cleared file is written; files never opened through getInstance are left alone.
                instance.clear(true);
            }
        }
    }

    private SharedPreferences sp() {
        // Needs a context: with none, this throws.
        return GlobalApplicationUtils.getContext().getSharedPreferences(name, mode);
    }

    public void put(String key, String value) {
        // String, boolean and set writes always use apply, which updates memory at once and writes
        // to disk in the background.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean commit) {
        write(sp().edit().putInt(key, value), commit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean commit) {
        write(sp().edit().putLong(key, value), commit);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public int getInt(String key) {
        // The default is -1, so a stored -1 cannot be told apart from a missing key.
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * Returns a copy, so the caller may change it and put it back.
     */
    public Set<String> getStringSet(String key, Set<String> def) {
        // Reading with a null default lets a missing key return the caller's def as is, with no
        // copy.
        Set<String> value = sp().getStringSet(key, null);
        return value == null ? def : new HashSet<>(value);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        write(sp().edit().remove(key), commit);
    }

    public void clear() {
        clear(false);
    }

    public void clear(boolean commit) {
        write(sp().edit().clear(), commit);
    }

    /**
     * commit blocks until the write finishes and returns a success flag, which is ignored here;
     * apply returns at once.
     */
    private static void write(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
