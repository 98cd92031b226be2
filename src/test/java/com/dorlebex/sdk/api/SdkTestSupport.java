/*
 * The first call to serverUrl starts the test server as a separate java process on a free port and
 * caches its URL for the rest of the JVM. reset points BaseConnectionClient at that server and
 * undoes the static state that earlier tests left in DorlebexSDK, AssetUtil and EventManager.
 * await drives the main looper, where SdkAPIManager posts its results, because Robolectric runs
 * queued main-thread work only when the looper is idled.
 */
package com.dorlebex.sdk.api;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in ad server of stubs/ once per JVM and resets what the SDK keeps between tests.
 */
public final class SdkTestSupport {

    private static String serverUrl;

    public static synchronized String serverUrl() throws Exception {
        if (serverUrl == null) {
            int port;
            // Binding port 0 lets the system pick a free port. The socket is closed before the
            // server starts, so the server can bind that port itself.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/DorlebexAdServer.java", String.valueOf(port)).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // It prints one line once it listens.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // The readLine above blocks until the server prints its ready line, so no request is
            // sent before it listens.
            serverUrl = "http://localhost:" + port + "/";
        }
        return serverUrl;
    }

    public static void reset() throws Exception {
        Field eventSignObj = DorlebexSDK.class.getDeclaredField("eventSignObj");
        eventSignObj.setAccessible(true);
        // The old listener object is unregistered from EventBus before the field is cleared, so it
        // stops receiving messages meant for later tests.
        if (EventBus.getDefault().isRegistered(eventSignObj.get(null))) {
            EventBus.getDefault().unregister(eventSignObj.get(null));
        }
        eventSignObj.set(null, null);
        DorlebexSDK.initialised = false;
        DorlebexSDK.loggingEnabled = false;
        EventManager.SDK_STYLE_VERSION_NUM = 0;
        AssetUtil.bannerText = null;
        BaseConnectionClient.setServerUrl(serverUrl());
        BaseConnectionClient.setFallbackUrl(null);
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
