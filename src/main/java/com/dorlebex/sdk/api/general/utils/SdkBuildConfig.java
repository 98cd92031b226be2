package com.dorlebex.sdk.api.general.utils;

import org.json.JSONObject;

/**
 * The SDK's build number and the settings that the server's sdkConfig can change.
 */
public final class SdkBuildConfig {

    public static final int DEFAULT_BUILD_NUMBER = 1;
    public static int buildNumber = DEFAULT_BUILD_NUMBER;
    /**
     * Connect and read timeout of every request, in milliseconds.
     */
    public static int connectionTimeout = 10000;

    /**
     * Applies the server's sdkConfig; a missing config or key keeps the current value.
     */
    public static void applyConfig(JSONObject sdkConfig) {
        if (sdkConfig != null) {
            connectionTimeout = sdkConfig.optInt("connectionTimeout", connectionTimeout);
        }
    }
}
