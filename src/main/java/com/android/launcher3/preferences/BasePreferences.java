/*
 * The getValue and setValue overloads pass straight through to the SharedPreferences that a
 * subclass assigns. getChoice reads a list preference's value, and getString and putString
 * implement PreferenceStore using the string overloads.
 */
package com.android.launcher3.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed reads and writes over the shared preferences that a subclass sets. */
public class BasePreferences implements PreferenceStore {
    protected Context context;
    /**
     * Remains null until a subclass assigns it, and every accessor here dereferences it.
     */
    protected SharedPreferences sharedPreferences;

    public BasePreferences(Context context) {
        this.context = context;
    }

    public boolean getValue(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public String getValue(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setValue(String key, boolean value) {
        // apply changes the in-memory value at once and writes to disk in the background; the same
        // holds for the other setters.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /** A list preference's stored value, which lists keep as a string, read as an int. */
    public int getChoice(String key, int defValue) {
        // The default is turned into a string so that a missing key parses back to defValue; a
        // stored "2" gives 2, and a non-numeric string makes parseInt throw NumberFormatException.
        return Integer.parseInt(sharedPreferences.getString(key, String.valueOf(defValue)));
    }

    @Override
    public String getString(String key, String defValue) {
        return getValue(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        setValue(key, value);
    }
}
