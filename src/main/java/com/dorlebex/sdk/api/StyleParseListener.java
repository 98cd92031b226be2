/*
 * Final step of initialisation: receives the style-parse result started by ServerResultCallback.
 * On success it marks the SDK initialised, logs an init event and posts INIT_SDK on EventBus; on
 * failure it posts the same no-server-result failure that ServerResultCallback uses.
 */
package com.dorlebex.sdk.api;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;

import org.greenrobot.eventbus.EventBus;

class StyleParseListener implements AssetUtil.ParserAsyncTask.IOnStyleParseListener {
    /**
     * Supplies the context, publisher id and start time captured when validation began.
     */
    final ServerResultCallback callback;

    StyleParseListener(ServerResultCallback serverResultCallback) {
        this.callback = serverResultCallback;
    }

    @Override
    public void onParseFinished(boolean successfulParse) {
        if (successfulParse) {
            // The only place the flag becomes true. It is set before INIT_SDK is posted, so
            // listeners reacting to that message already see isInitialised as true.
            DorlebexSDK.initialised = true;

            EventManager.getInstance(callback.context)
                    .logEvent(callback.context, null, null, EventManager.LOG_CRITICAL_LEVEL,
                            "SDK", "SDK Init", callback.publisherId);

            EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK));
            SdkLog.d(DorlebexSDK.TAG, "CT validateSDK time = " + (System.currentTimeMillis() - callback.startTime) / 1000d + " seconds");

            if (DorlebexSDK.loggingEnabled) {
                SdkLog.d("Dorlebex SDK has been successfully Initialized !");
            }
        } else {
            EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT));
        }
    }
}
