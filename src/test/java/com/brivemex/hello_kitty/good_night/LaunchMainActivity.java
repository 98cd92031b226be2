/*
 * Starts MainActivity under Robolectric and waits until the SDK reports it is initialised or
 * MainActivity has logged something. It then prints the content view tree and any MainActivity log
 * lines. MainActivityTest reuses launch to get that content view.
 */
package com.brivemex.hello_kitty.good_night;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app as Robolectric hosts it and prints its views or the logged failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

    static View launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity writes its tag only on failure, so any log entry there ends the wait early
        // instead of letting it run the full five seconds.
        SdkTestSupport.await(() -> DorlebexSDK.isInitialised() || !ShadowLog.getLogsForTag("MainActivity").isEmpty());
        print(activity.findViewById(android.R.id.content), "");
        ShadowLog.getLogsForTag("MainActivity").forEach(item -> System.out.println(item.msg));
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void start() throws Exception {
        launch();
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        // The condition checks for a ViewGroup on every pass, so a leaf view prints its one line
        // and the recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
