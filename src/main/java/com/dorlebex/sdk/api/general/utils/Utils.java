package com.dorlebex.sdk.api.general.utils;

import android.content.Context;

import com.dorlebex.sdk.api.general.database.LocalDatabase;

/**
 * Steps that run before the SDK initialises.
 */
public final class Utils {

    /**
     * Opens the LocalDatabase for the given context.
     */
    public static void preInitiate(Context context) {
        LocalDatabase.init(context);
    }
}
