/*
 * Writes one string into the private dorlebex_preferences file. apply stores it in memory at once
 * and writes it to disk in the background, so the call does not block.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;

/**
 * The SDK's shared preferences.
 */
public final class PreferenceHelper {

    private static final String PREFERENCES_NAME = "dorlebex_preferences";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
