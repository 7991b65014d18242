// Stand-in for the Amap location SDK's KeyValueStorer: a named key-value store the SDK keeps
// small counters in; here backed by the host's SharedPreferences.
package com.amap.location.support.storage;

import android.content.SharedPreferences;

public class KeyValueStorer {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public KeyValueStorer(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /** Staged until save(). */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void save() {
        editor.apply();
    }
}
