package com.dorlebex.sdk.api.server_connect;

import com.dorlebex.sdk.api.general.utils.SdkBuildConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the ad server, tried on the server URL and then on the fallback URL.
 */
public class BaseConnectionClient {

    /**
     * The first request's server URL, set by the system property dorlebex.server.url.
     */
    private static String serverUrl = System.getProperty("dorlebex.server.url", "http://localhost:8089/");
    private static String fallbackUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setFallbackUrl(String url) {
        fallbackUrl = url;
    }

    /**
     * @param path the path below the server's URL.
     * @return the body of the first answer with status 200.
     * @throws IOException when neither URL answers with status 200.
     */
    public static String get(String path) throws IOException {
        try {
            return get(new URL(serverUrl + path));
        } catch (IOException ex) {
            if (fallbackUrl == null || fallbackUrl.isEmpty()) {
                throw ex;
            }
            return get(new URL(fallbackUrl + path));
        }
    }

    private static String get(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(SdkBuildConfig.connectionTimeout);
            connection.setReadTimeout(SdkBuildConfig.connectionTimeout);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            return StreamUtils.readString(connection.getInputStream(), "UTF-8", true);
        } finally {
            connection.disconnect();
        }
    }
}
