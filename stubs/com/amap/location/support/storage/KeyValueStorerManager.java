// Stand-in for the Amap location SDK's KeyValueStorerManager: makes named KeyValueStorers in the
// host's context.
package com.amap.location.support.storage;

import android.content.Context;

public class KeyValueStorerManager {
    private final Context context;

    public KeyValueStorerManager(Context context) {
        this.context = context;
    }

    public KeyValueStorer create(String name) {
        return new KeyValueStorer(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
