/*
 * Holds the publisher id, token and logging flag from configure in static fields that the single
 * instance reads, and uses them for the init request. parseStyles builds the request path from
 * those fields at call time, so configure should run first. It runs the blocking GET through
 * BaseConnectionClient on a new thread and posts either outcome to the main looper, so callbacks
 * run on the main thread.
 */
package com.dorlebex.sdk.api.server_connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;
import com.dorlebex.sdk.api.general.utils.InitResponseData;

import org.json.JSONObject;

/**
 * Sends the SDK's requests to the ad server with the credentials of the latest configure.
 */
public final class SdkAPIManager {

    private static final String TAG = "SdkAPIManager";
    private static final SdkAPIManager instance = new SdkAPIManager();
    private static String publisherId;
    private static String authToken;
    private static boolean loggingEnabled;

    public static void configure(Context context, String publisherId, String authToken, boolean loggingEnabled) {
        SdkAPIManager.publisherId = publisherId;
        SdkAPIManager.authToken = authToken;
        SdkAPIManager.loggingEnabled = loggingEnabled;
    }

    public static SdkAPIManager getInstance(Context context) {
        return instance;
    }

    /**
     * Sends the init request off the main thread and calls the callback on the main thread.
     */
    public void parseStyles(Context context, final ApiResultCallback<InitResponseData> callback) {
        // Uri.encode escapes the id and token, so characters such as & or = in them cannot break
        // the query string apart.
        final String path = "init?publisherId=" + Uri.encode(publisherId) + "&token=" + Uri.encode(authToken);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (loggingEnabled) {
                    SdkLog.d(TAG, "request: " + path);
                }
                String answer = BaseConnectionClient.get(path);
                if (loggingEnabled) {
                    SdkLog.d(TAG, "answer: " + answer);
                }
                JSONObject json = new JSONObject(answer);
                // An answer that parses but reports isSuccessful false still goes to
                // onServerResult, with null data. Only an unreachable server or unreadable or
                // incomplete JSON ends in onFailed.
                boolean successful = json.getJSONObject("status").getBoolean("isSuccessful");
                final ResultData<InitResponseData> result = new ResultData<>(new ResultData.ResponseStatus(successful),
                        successful ? InitResponseData.fromJson(json.getJSONObject("data")) : null);
                mainHandler.post(() -> callback.onServerResult(result));
            } catch (Exception ex) {
                SdkLog.e(TAG, "Error when trying to reach the server: " + ex.getMessage());
                mainHandler.post(callback::onFailed);
            }
        }).start();
    }
}
