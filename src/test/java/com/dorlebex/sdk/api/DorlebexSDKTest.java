/*
 * Exercises DorlebexSDK against the local server that SdkTestSupport starts: initialisation, its
 * failure paths, the saved init data, the banner and settings. setUp resets the SDK's static state
 * and registers a listener that records each outcome in heard, so every test starts uninitialised.
 * Server replies come back on a worker thread and are posted to the main looper, so results are
 * checked only after SdkTestSupport.await has idled it.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.EventMessage.MessageType;
import com.dorlebex.sdk.api.general.database.LocalDatabase;
import com.dorlebex.sdk.api.general.utils.InitResponseData;
import com.dorlebex.sdk.api.general.utils.SdkBuildConfig;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.server_connect.ResultData;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DorlebexSDKTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * What the first listener heard: "success" or the failure's message type.
     */
    private final List<Object> heard = new ArrayList<>();

    private static SDKEventListener listener(final List<Object> heard) {
        return new SDKEventListener() {
            @Override
            public void onSDKInitSuccess() {
                heard.add("success");
            }

            @Override
            public void onSDKInitFailed(MessageType messageType) {
                heard.add(messageType);
            }
        };
    }

    /**
     * Reads the session counter kept under last_session_id in events_shared_preferences, which is
     * 0 when absent. The tests expect each initialize to raise it by one.
     */
    private long sessionId() {
        return app.getSharedPreferences("events_shared_preferences", 0).getLong("last_session_id", 0);
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.reset();
        DorlebexSDK.setSDKListener(listener(heard));
    }

    @Test
    public void initializeValidatesWithTheServerAndParsesStyles() throws Exception {
        // These asserts hold right after initialize, before any server reply: credentials, saved
        // publisher id, session 1 and the first EventManager line, in the format session,
        // developer, then the event's labels.
        DorlebexSDK.initialize(app, "pub", "token");
        assertEquals("pub", DorlebexSDK.getPublisherID());
        assertEquals("token", DorlebexSDK.getAuthToken());
        assertEquals("pub", app.getSharedPreferences("dorlebex_preferences", 0).getString("PUBLISHER_ID", null));
        assertEquals(1, sessionId());
        assertTrue(ShadowLog.getLogsForTag("EventManager").get(0).msg.matches("session 1, developer pub.*Session Start.*"));

        // The server-dependent results hold only after await. The listener has heard success once,
        // init data with style version 3 is saved, and the served sdkConfig has set the timeout to
        // 5000 ms.
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
        assertEquals(List.of("success"), heard);
        assertEquals(3, LocalDatabase.getInstance().getInitData().getStyleVersion());
        assertEquals(5000, SdkBuildConfig.connectionTimeout);
        DorlebexSDK.initialize(app, "pub", "token");
        assertEquals(2, sessionId());
        assertTrue(SdkTestSupport.await(() -> heard.size() == 2));
    }

    @Test
    public void destroyingTheActivityClearsInitialised() throws Exception {
        // An activity is passed instead of the application so the test can destroy it and expect
        // initialised to drop back to false.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        DorlebexSDK.initialize(controller.get(), "pub", "token", "app.id");
        assertEquals("app.id", DorlebexSDK.getAppId());
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
        controller.destroy();
        assertFalse(DorlebexSDK.isInitialised());
    }

    @Test
    public void onlyTheFirstListenerHearsThatNoServerAnswered() throws Exception {
        List<Object> second = new ArrayList<>();
        DorlebexSDK.setSDKListener(listener(second));
        // Nothing is expected to listen on these ports, so BaseConnectionClient gets no answer
        // from the server URL and then none from the fallback.
        BaseConnectionClient.setServerUrl("http://localhost:1/");
        BaseConnectionClient.setFallbackUrl("http://localhost:2/");
        DorlebexSDK.initialize(app, "pub", "token");
        assertTrue(SdkTestSupport.await(() -> !heard.isEmpty()));
        // Only the listener set in setUp is expected to hear the failure; the one set afterwards
        // hears nothing.
        assertEquals(List.of(MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT), heard);
        assertEquals(List.of(), second);
    }

    @Test
    public void failuresLeaveTheSdkUninitialised() throws Exception {
        // The stand-in refuses an empty publisher id.
        DorlebexSDK.initialize(app, "", "token");
        assertTrue(SdkTestSupport.await(() -> !heard.isEmpty()));

        // The server has no styles of this version.
        JSONObject data = new JSONObject().put("styleVersion", 99).put("serverUrl", SdkTestSupport.serverUrl());
        // Feeds ServerResultCallback a successful answer whose style version has no styles on the
        // server, so the style fetch fails and a second NO_SERVER_RESULT is expected.
        new ServerResultCallback(app, "pub", 0).onServerResult(
                new ResultData<>(new ResultData.ResponseStatus(true), InitResponseData.fromJson(data)));
        assertTrue(SdkTestSupport.await(() -> heard.size() == 2));

        // The saved init data cannot be read.
        LocalDatabase.getInstance().getWritableDatabase().execSQL("REPLACE INTO data VALUES ('init_data', '{')");
        DorlebexSDK.initialize(app, "pub", "token");
        assertEquals(List.of(MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT, MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT,
                MessageType.INIT_SDK_FAIL_VALIDATION_EXCEPTION), heard);
        assertFalse(DorlebexSDK.isInitialised());
    }

    @Test
    public void aLaterInitializeRestoresTheStyleVersionAndReachesTheFallbackUrl() throws Exception {
        DorlebexSDK.initialize(app, "pub", "token");
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
        // Clearing the flag and the style version mimics a fresh start while the saved init data
        // stays in LocalDatabase.
        DorlebexSDK.initialised = false;
        EventManager.SDK_STYLE_VERSION_NUM = 0;
        // The fallback URL of the first answer still answers.
        BaseConnectionClient.setServerUrl("http://localhost:1/");
        DorlebexSDK.initialize(app, "pub", "token");
        // The style version is expected to come back from the saved data during initialize itself,
        // before any server reply.
        assertEquals(3, EventManager.SDK_STYLE_VERSION_NUM);
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
    }

    @Test
    public void theBannerShowsTheParsedStyle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setUp leaves AssetUtil.bannerText null, so a banner built before any parse is hidden.
        assertEquals(View.GONE, DorlebexSDK.getDorlebexBanner(activity).getVisibility());
        DorlebexSDK.initialize(app, "pub", "token");
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
        DorlebexBannerView banner = DorlebexSDK.getDorlebexBanner(activity);
        assertEquals("Good night, sleep tight!", banner.getText().toString());
        assertEquals(Color.WHITE, banner.getCurrentTextColor());
    }

    @Test
    public void settingsAndVersions() throws Exception {
        DorlebexSDK.setAppId("other.app");
        assertEquals("other.app", DorlebexSDK.getAppId());
        assertEquals("8.9.9", DorlebexSDK.getSDKVersion());
        assertEquals(42, SdkBuildConfig.buildNumber);
        DorlebexSDK.setLoggingEnabled(true);
        DorlebexSDK.initialize(app, "pub", "token");
        assertTrue(SdkTestSupport.await(DorlebexSDK::isInitialised));
        // With logging on, SdkAPIManager logs the request path and the answer, which gives exactly
        // two lines under its tag.
        assertEquals(2, ShadowLog.getLogsForTag("SdkAPIManager").size());
    }

    @Test
    public void eventsBelowTheLogLevelAreNotWritten() throws Exception {
        // log_level 2 (critical) makes logEvent drop a level 1 event, since 1 is below 2, so
        // nothing reaches the EventManager tag.
        EventManager.getInstance(app).init(app, new JSONObject().put("log_level", EventManager.LOG_CRITICAL_LEVEL));
        EventManager.getInstance(app).logEvent(app, null, null, EventManager.LOG_NORMAL_LEVEL, "SDK", "Test", "pub");
        assertTrue(ShadowLog.getLogsForTag("EventManager").isEmpty());
    }
}
