/*
 * Keeps the string get and put pair that BasePreferences implements, so code can depend on this
 * interface instead of on SharedPreferences.
 */
package com.android.launcher3.preferences;

/** String values stored under keys. */
public interface PreferenceStore {
    String getString(String key, String defValue);

    void putString(String key, String value);
}
