/*
 * Checks that the base screen's network receiver does not outlive the screen. It counts the
 * NetConnectionReceiver registrations on the application through Robolectric's shadow twice: once
 * after registerBroadcastReceiver, and once after the screen has gone through pause, stop and
 * destroy.
 */
package com.huawei.echannel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;

import com.huawei.echannel.App;
import com.huawei.echannel.receiver.NetConnectionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The base screen's network listener: registered on request, released when the screen is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BasicIsupplyActivityTest {

    @Test
    public void theNetworkListenerIsReleasedWhenTheScreenIsDestroyed() {
        ActivityController<BasicIsupplyActivity> controller = Robolectric.buildActivity(BasicIsupplyActivity.class)
                .setup();
        controller.get().registerBroadcastReceiver();
        // Exactly one receiver of that type must exist at this point, so a second registration
        // from the same call would fail here.
        assertEquals(1, networkListeners());

        controller.pause().stop().destroy();
        assertEquals(0, networkListeners());
    }

    private static int networkListeners() {
        // Only NetConnectionReceiver instances are counted, so other receivers the app registers
        // do not change the totals.
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof NetConnectionReceiver) {
                count++;
            }
        }
        return count;
    }
}
