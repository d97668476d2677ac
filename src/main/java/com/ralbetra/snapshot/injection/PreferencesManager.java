/*
 * Typed wrapper over one SharedPreferences file, used by the activities for keyed settings such as
 * "orgId" and "partId". Each getter supplies a fixed default, and each writer commits a single
 * change with apply().
 */
package com.ralbetra.snapshot.injection;

import android.content.SharedPreferences;

public class PreferencesManager {

    private SharedPreferences preferences;

    public PreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A missing key returns -1, so a stored -1 cannot be told apart from an absent value.
     */
    public int getInt(String key) {
        return preferences.getInt(key, -1);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after sees the new value but the write may be lost if the process dies first.
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A missing key returns "", so a stored empty string looks the same as an absent one;
     * UserDetailsActivity relies on this to start with blank fields.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key returns false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a missing key does nothing; a later get then returns that type's default.
     */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

}
