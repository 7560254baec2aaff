/*
 * get returns what was last put under a key, and put writes through commit, which saves
 * synchronously, so the value is on disk by the time put returns.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small store of strings, kept in the app's private preferences of the given name.
 */
public class Rms {
    private final SharedPreferences prefs;

    public Rms(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Null for a key never put. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
