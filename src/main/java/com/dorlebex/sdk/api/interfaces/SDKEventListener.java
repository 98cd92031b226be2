package com.dorlebex.sdk.api.interfaces;

import com.dorlebex.sdk.api.general.EventMessage;

/**
 * The app's callback for the outcome of DorlebexSDK.initialize.
 */
public interface SDKEventListener {

    void onSDKInitSuccess();

    void onSDKInitFailed(EventMessage.MessageType messageType);
}
