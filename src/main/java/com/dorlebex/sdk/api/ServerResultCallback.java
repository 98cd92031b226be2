/*
 * Receives the server's init response for validateSDK and applies the returned SDK configuration,
 * style version and server URLs. It then caches the data in the local database and starts style
 * parsing with a StyleParseListener, which reads this object's context, publisher id and start
 * time. A failed request or result posts INIT_SDK_FAIL_NO_SERVER_RESULT.
 */
package com.dorlebex.sdk.api;

import android.content.Context;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.LocalDatabase;
import com.dorlebex.sdk.api.general.utils.InitResponseData;
import com.dorlebex.sdk.api.general.utils.SdkBuildConfig;
import com.dorlebex.sdk.api.server_connect.ApiResultCallback;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.server_connect.ResultData;

import org.greenrobot.eventbus.EventBus;

class ServerResultCallback implements ApiResultCallback<InitResponseData> {
    final long startTime;
    final Context context;
    final String publisherId;

    ServerResultCallback(Context context, String publisherId, long startTime) {
        this.context = context;
        this.publisherId = publisherId;
        this.startTime = startTime;
    }

    @Override
    public void onFailed() {
        EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT));
    }

    @Override
    public void onServerResult(ResultData<?> result) {
        // Results without a successful status, or whose data is missing or of another type, fail.
        if (result != null && result.getResponseStatus() != null && result.getResponseStatus().getIsSuccessful()) {
            if (result.getData() != null && result.getData() instanceof InitResponseData) {
                InitResponseData initData = (InitResponseData) result.getData();
                // Configuration, style version and URLs are applied before the data is saved and
                // parsing starts, so the new values are in place for the parse.
                SdkBuildConfig.applyConfig(initData.getSdkConfig());
                EventManager.SDK_STYLE_VERSION_NUM = initData.getStyleVersion();
                BaseConnectionClient.setServerUrl(initData.getServerUrl());
                BaseConnectionClient.setFallbackUrl(initData.getFallbackUrl());

                // Saved so that the next validateSDK can restore this style version before the
                // server answers.
                LocalDatabase.getInstance().saveInitData(initData);
                AssetUtil.parseStyles(context, new StyleParseListener(this));
                return;
            }
        }
        onFailed();
    }
}
