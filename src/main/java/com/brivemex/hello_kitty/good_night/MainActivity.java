/*
 * Shows an empty FrameLayout, hands DorlebexSDK a listener and then starts initialisation with the
 * app's publisher id, token and application id. The banner is added to the layout only from the
 * success callback. Every failure is only logged under the MainActivity tag, which
 * LaunchMainActivity waits on. That covers a failure reported to the listener and a JSONException
 * thrown by initialize.
 */
package com.brivemex.hello_kitty.good_night;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;

import org.json.JSONException;

/**
 * The app's screen: initialises the Dorlebex SDK and shows its banner once it is initialised.
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    private static final String PUBLISHER_ID = "brivemex";
    private static final String AUTH_TOKEN = "good_night_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous listener can still add the banner to it once
        // initialisation succeeds.
        final FrameLayout content = new FrameLayout(this);
        setContentView(content);
        DorlebexSDK.setSDKListener(new SDKEventListener() {
            @Override
            public void onSDKInitSuccess() {
                content.addView(DorlebexSDK.getDorlebexBanner(MainActivity.this));
            }

            @Override
            public void onSDKInitFailed(EventMessage.MessageType messageType) {
                Log.e(TAG, "Dorlebex SDK failed: " + messageType);
            }
        });
        try {
            DorlebexSDK.initialize(this, PUBLISHER_ID, AUTH_TOKEN, BuildConfig.APPLICATION_ID);
        } catch (JSONException ex) {
            Log.e(TAG, "Dorlebex SDK failed: " + ex.getMessage());
        }
    }
}
