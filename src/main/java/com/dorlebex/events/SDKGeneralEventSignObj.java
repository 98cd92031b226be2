/*
 * Turns each EventMessage it receives from EventBus into one call on the listener last set here.
 * INIT_SDK becomes onSDKInitSuccess, and each of the other two types becomes onSDKInitFailed with
 * that type.
 */
package com.dorlebex.events;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on EventBus by DorlebexSDK.setSDKListener; hands the SDK's messages to the app's
 * listener.
 */
public class SDKGeneralEventSignObj {

    private SDKEventListener sdkListener;

    public void setSDKListener(SDKEventListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        if (message.getMessageType() == EventMessage.MessageType.INIT_SDK) {
            sdkListener.onSDKInitSuccess();
        } else {
            sdkListener.onSDKInitFailed(message.getMessageType());
        }
    }
}
