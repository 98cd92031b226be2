/*
 * Resets the SDK's static state and launches MainActivity. It expects the banner to be the first
 * view inside the FrameLayout that MainActivity set as its content, showing the text served with
 * the styles.
 */
package com.brivemex.hello_kitty.good_night;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.sdk.api.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheBannerOnceTheSdkIsInitialised() throws Exception {
        SdkTestSupport.reset();
        ViewGroup content = (ViewGroup) LaunchMainActivity.launch();
        TextView banner = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("Good night, sleep tight!", banner.getText().toString());
    }
}
