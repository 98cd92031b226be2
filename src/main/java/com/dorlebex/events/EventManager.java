package com.dorlebex.events;

import android.content.Context;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;

import org.json.JSONObject;

/**
 * Writes the SDK's events, tagged with the session and developer id, through the SDK's logger.
 */
public final class EventManager {

    public static final int LOG_NORMAL_LEVEL = 1;
    public static final int LOG_CRITICAL_LEVEL = 2;
    /**
     * The style version whose styles AssetUtil fetches.
     */
    public static int SDK_STYLE_VERSION_NUM;

    private static EventManager instance;
    private JSONObject configuration = new JSONObject();

    public static synchronized EventManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * Keeps the configuration: DeveloperID, log_level and SessionID.
     */
    public void init(Context context, JSONObject configuration) {
        this.configuration = configuration;
    }

    /**
     * Writes the event when its level is at least the configured log_level.
     */
    public void logEvent(Context context, String adUnitId, String adType, int level,
                         String category, String action, String label) {
        if (level < configuration.optInt("log_level", LOG_NORMAL_LEVEL)) {
            return;
        }
        SdkLog.d("EventManager", "session " + configuration.opt("SessionID") + ", developer "
                + configuration.opt("DeveloperID") + ", ad unit " + adUnitId + " (" + adType + "): "
                + category + " / " + action + " / " + label);
    }
}
