/*
 * Checks under Robolectric that ExitHelper.exit queues its work on the main looper instead of
 * acting at once, by finding the looper not idle afterwards.
 */
package com.zenbevio.rq;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {

    @Test
    public void exitHandsTheExitToTheMainThread() {
        // A still-pending main-looper task after this call is the only evidence the test takes
        // that exit was handed off.
        ExitHelper.exit(RuntimeEnvironment.getApplication());
        // Not run here: it would end the test JVM.
        assertFalse(shadowOf(getMainLooper()).isIdle());
    }
}
