package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value storage, one preferences file per StorageLife.
 */
public final class StorageManager {

    /**
     * Removes the key, or every entry when the key is null, from the storage of that life.
     */
    public static void clearStorage(Context context, String key, StorageLife life) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "dorlebex_storage_" + life.name(), Context.MODE_PRIVATE).edit();
        if (key == null) {
            editor.clear();
        } else {
            editor.remove(key);
        }
        editor.apply();
    }
}
