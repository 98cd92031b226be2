/*
 * Holds the fields of the init answer and converts them to and from JSON; LocalDatabase saves and
 * restores it through that JSON text.
 */
package com.dorlebex.sdk.api.general.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the server's answer to the init request.
 */
public class InitResponseData {

    private int styleVersion;
    private JSONObject sdkConfig;
    private String serverUrl;
    private String fallbackUrl;

    /**
     * styleVersion and serverUrl are required and throw JSONException when absent. sdkConfig and
     * an absent fallbackUrl become null.
     */
    public static InitResponseData fromJson(JSONObject json) throws JSONException {
        InitResponseData data = new InitResponseData();
        data.styleVersion = json.getInt("styleVersion");
        data.sdkConfig = json.optJSONObject("sdkConfig");
        data.serverUrl = json.getString("serverUrl");
        data.fallbackUrl = json.optString("fallbackUrl", null);
        return data;
    }

    /**
     * put with a null value removes the key, so a null sdkConfig or fallbackUrl is left out and
     * reads back as absent.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("styleVersion", styleVersion)
                .put("sdkConfig", sdkConfig)
                .put("serverUrl", serverUrl)
                .put("fallbackUrl", fallbackUrl);
    }

    public int getStyleVersion() {
        return styleVersion;
    }

    public JSONObject getSdkConfig() {
        return sdkConfig;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
