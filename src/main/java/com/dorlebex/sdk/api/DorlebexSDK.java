/*
 * Static entry point that stores publisher credentials, starts a new event session and begins
 * asynchronous server validation; initialisation finishes later through ServerResultCallback and
 * StyleParseListener. initialize records the context and credentials, increments a persisted
 * session counter, starts the event manager, clears session storage, configures the API manager
 * and then calls validateSDK, which asks the API manager to fetch styles with a
 * ServerResultCallback. The static fields (credentials, loggingEnabled, initialised) are shared
 * with those callbacks, and the logging flag passed to SdkAPIManager.configure is whatever was set
 * when initialize runs. Outcomes reach the app only as EventBus messages, which setSDKListener
 * subscribes to.
 */
package com.dorlebex.sdk.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cleveradssolutions.adapters.dorlebex.SdkLog;
import com.dorlebex.events.EventManager;
import com.dorlebex.events.SDKGeneralEventSignObj;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.utils.InitResponseData;
import com.dorlebex.sdk.api.general.utils.PreferenceHelper;
import com.dorlebex.sdk.api.general.utils.SdkBuildConfig;
import com.dorlebex.sdk.api.general.utils.StorageLife;
import com.dorlebex.sdk.api.general.utils.StorageManager;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.server_connect.StreamUtils;
import com.dorlebex.sdk.api.general.database.LocalDatabase;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DorlebexSDK class will be the main class that will hole all the APIs manager classes <br>
 * The class will provide the startup logic needed for the SDK.<br>
 */
@SuppressWarnings("WeakerAccess")
@SuppressLint("StaticFieldLeak")
public final class DorlebexSDK {

    static final String TAG = "DorlebexSDK";
    /**
     * Read during initialize for SdkAPIManager.configure and again by StyleParseListener when it
     * prints the success message.
     */
    static boolean loggingEnabled;
    /**
     * Whether the SDK has been successfully initialised.
     */
    static boolean initialised = false;
    /**
     * Assigned only by the four-argument initialize or setAppId; the three-argument initialize
     * leaves it unchanged.
     */
    private static String appId; // App id
    private static String publisherId;
    private static String authToken;
    /**
     * The context from the last initialize call; when it is an Activity, destroying that activity
     * clears the initialised flag and this field.
     */
    private static Context appContext;
    private static Application lifecycleApplication;
    /**
     * Created by setSDKListener and null until then.
     */
    private static SDKGeneralEventSignObj eventSignObj;

    static {
        // Runs once at class load and reads the build number as a single integer string from a
        // class-path resource. Any read or parse failure, such as non-numeric text, falls back to
        // the default, while a missing resource leaves SdkBuildConfig.buildNumber untouched.
        try {
            InputStream buildStream = DorlebexSDK.class.getClassLoader().getResourceAsStream(
                    "build_properties.txt");
            if (buildStream != null) {
                //noinspection IOResourceOpenedButNotSafelyClosed
                InputStream bufferStream = new BufferedInputStream(buildStream);
                SdkBuildConfig.buildNumber = Integer.parseInt(StreamUtils.readString(bufferStream, null, false));
            }
        } catch (Exception e) {
            // Failed getting build number
            SdkBuildConfig.buildNumber = SdkBuildConfig.DEFAULT_BUILD_NUMBER;
        }
    }

    /**
     * Applies the current static credentials and logging flag before fetching the instance, so the
     * returned manager has the values of the latest initialize.
     */
    private static SdkAPIManager initApiManager(Context context) {
        SdkAPIManager.configure(context, publisherId, authToken, loggingEnabled);
        return SdkAPIManager.getInstance(context);
    }

    private static void registerLifecycleCallbacks(Activity activity) {
        // Registered on the Application, so the callbacks fire for every activity of the app, but
        // only destruction is acted on. They are registered once per Application.
        if (activity.getApplication() == lifecycleApplication) {
            return;
        }
        lifecycleApplication = activity.getApplication();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the flag and the context only when the destroyed activity hashes like it.
                // After that, isInitialised stays false until a later initialize completes server
                // validation again.
                if (appContext != null && activity != null && appContext.hashCode() == activity.hashCode()) {
                    DorlebexSDK.initialised = false;
                    appContext = null;
                }
            }
        });
    }

    private static void validateSDK(final Context context, final String publisherId) {
        SdkLog.d(TAG, "validateSDK");
        // Handed down the callback chain so StyleParseListener can log the total validation time.
        final long startTime = System.currentTimeMillis();
        // A null context skips validation with no message posted, so initialised stays false.
        if (context != null) {
            try {
                //this call might throw an exception
                InitResponseData savedData = LocalDatabase.getInstance().getInitData();
                // Cached data from an earlier successful run supplies the style version until
                // ServerResultCallback replaces it with the server's value.
                if (savedData != null) {
                    EventManager.SDK_STYLE_VERSION_NUM = savedData.getStyleVersion();
                }
                // Returns before the server answers; success or failure arrives later through
                // ServerResultCallback and then StyleParseListener.
                initApiManager(context).parseStyles(context, new ServerResultCallback(context, publisherId, startTime));
            } catch (Exception ex) {
                // Synchronous failures here are posted as a validation-exception message instead
                // of thrown, unlike failures earlier in initialize.
                SdkLog.e(TAG, "Error when trying to validateSDK: " + ex.getMessage());
                EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_VALIDATION_EXCEPTION));
            }
        }
    }

    /**
     * @return Application ID for Dorlebex Services
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * @return Developer's Token for Dorlebex Services
     */
    public static String getAuthToken() {
        return authToken;
    }

    /**
     * @return a Dorlebex Banner object
     */
    public static DorlebexBannerView getDorlebexBanner(Activity activity) {
        return new DorlebexBannerView(activity);
    }

    /**
     * @return Developer's ID for Dorlebex Services
     */
    public static String getPublisherID() {
        return publisherId;
    }

    public static String getSDKVersion() {
        // Fixed string, independent of the build number read from the resource.
        return "8.9.9";
    }

    /**
     * Initialises the SDK and sets the application ID.
     *
     * @param publisherID The Developers/Publisher ID
     * @param authToken   The Developers token for Dorlebex's Services
     * @param appId       The application ID
     */
    public static void initialize(Activity activity, String publisherID, String authToken, String appId) throws JSONException {
        // Set before delegating because the three-argument overload never assigns appId.
        DorlebexSDK.appId = appId;
        initialize(activity, publisherID, authToken);
    }

    /**
     * Initialises the SDK.
     *
     * @param publisherID The Developers/Publisher ID
     * @param authToken   The Developers token for Dorlebex's Services
     */
    public static void initialize(Context context, String publisherID, String authToken) throws JSONException {
        // Stored before anything can fail, so the context is kept even if initialize later throws.
        appContext = context;

        // Only an Activity context gets the lifecycle hook that resets initialised.
        if (appContext instanceof Activity) {
            registerLifecycleCallbacks((Activity) appContext);
        }

        PreferenceHelper.saveString(context, "PUBLISHER_ID", publisherID);
        DorlebexSDK.publisherId = publisherID;
        DorlebexSDK.authToken = authToken;
        SdkLog.d(TAG, "initialize : " + initialised);
        // Each timing log divides the milliseconds since this point by 1000d; for example, 1250 ms
        // prints as 1.25 seconds.
        long startTime = System.currentTimeMillis();

        SdkLog.d(TAG, "CT notifyUserUsingDemoPublisherID time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");
        SdkLog.d(TAG, "CT checkManifestDeclarations time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");

        try {

            SdkLog.d(TAG, "CT getGoogleAdvertisingID time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");

            // Pre-initiation
            Utils.preInitiate(context);
            SdkLog.d(TAG, "CT preInitiate time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");

            // Retrieving the Session ID for Dorlebex event manager
            SharedPreferences sharedPreferences = context.getSharedPreferences("events_shared_preferences", Context.MODE_PRIVATE);
            // Session ids grow by one per initialize and persist across launches. A first run
            // reads the default 0 and stores 1, and a stored 4 becomes 5. apply writes
            // asynchronously, but the in-memory value is used right away below.
            long sessionID = sharedPreferences.getLong("last_session_id", 0);
            sessionID++;
            sharedPreferences.edit().putLong("last_session_id", sessionID).apply();
            SdkLog.d(TAG, "CT SharedPreferences time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");

            // initiating the Event Manager
            JSONObject emConfiguration = new JSONObject();
            emConfiguration.put("DeveloperID", publisherID);
            emConfiguration.put("log_level", EventManager.LOG_NORMAL_LEVEL);
            emConfiguration.put("SessionID", sessionID);

            // The event manager is initialised with this configuration before the session-start
            // event below is logged through it.
            EventManager
                    .getInstance(context)
                    .init(context, emConfiguration);

            EventManager
                    .getInstance(context)
                    .logEvent(context, null, null, EventManager.LOG_CRITICAL_LEVEL,
                            "Session", "Session Start", publisherID);

            // A repeated initialize after success logs this extra event but still runs the whole
            // sequence again, including a new session id and a new validation.
            if (initialised) {
                EventManager
                        .getInstance(context)
                        .logEvent(context, null, null, EventManager.LOG_CRITICAL_LEVEL,
                                "SDK", "SDK Already Initiated", publisherID);
            }
            SdkLog.d(TAG, "CT EventManager time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");

            // Clear session-lifetime storage
            StorageManager.clearStorage(context, null, StorageLife.SESSION);

            // Configured here and again inside validateSDK by initApiManager, with the same
            // values.
            SdkAPIManager.configure(context, publisherId, authToken, loggingEnabled);

            // Validating the SDK
            validateSDK(context, publisherID);

            SdkLog.d(TAG, "CT initialize time = " + (System.currentTimeMillis() - startTime) / 1000d + " seconds");
        } catch (Exception ex) {
            SdkLog.e(TAG, "Error when trying to init SDK: " + ex.getMessage());
            // Rethrown after logging, so callers see failures from the steps above; failures
            // inside validateSDK are posted as messages instead and never reach here.
            throw ex;
        }
    }

    /**
     * @return sdk initialized argument
     */
    public static boolean isInitialised() {
        // Becomes true only after a successful style parse in StyleParseListener, not when
        // initialize returns.
        return initialised;
    }

    /**
     * App Id setter.
     *
     * @param appId string for app id.
     */
    public static void setAppId(String appId) {
        DorlebexSDK.appId = appId;
    }

    /**
     * logging is enabled disabled.
     *
     * @param enableLogging true if enabled false if not.
     */
    public static void setLoggingEnabled(boolean enableLogging) {
        DorlebexSDK.loggingEnabled = enableLogging;
    }

    /**
     * Sets SDK listener.
     *
     * @param sdkListener the responding listener.
     */
    public static void setSDKListener(SDKEventListener sdkListener) {
        // While the first holder stays registered, later calls are ignored, so only the first
        // listener receives events.
        if (!EventBus.getDefault().isRegistered(eventSignObj)) {
            eventSignObj = new SDKGeneralEventSignObj();
            eventSignObj.setSDKListener(sdkListener);
            EventBus.getDefault().register(eventSignObj);
        }
    }

}
