package com.huawei.android.vsim.logic.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.vsim.StartedApp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.service.config.ConfigurableService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.nio.charset.StandardCharsets;

/**
 * A push message broadcast to the started app reaches the manifest's push receiver and PushMsgProcessor: a
 * business message whose deeplink carries configx stores the OTA switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class PushMsgReceiverTest {
    @Test
    public void receiveBroadcastStoresConfigxSwitch() throws Exception {
        StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // The body is a JSON string inside the JSON message, hence the double escaping. The
        // deeplink's configx=1 turns the OTA switch on.
        String msg = "{\"msgType\":10,\"body\":\"{\\\"deeplink\\\":\\\"hiskytone://main?configx=1\\\"}\"}";
        // The message goes as UTF-8 bytes under msg_data, not as a String extra.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
            .putExtra("msg_data", msg.getBytes(StandardCharsets.UTF_8)));

        ConfigurableService configs = Hive.INST.route(ConfigurableService.class);
        // The switch can be set on another thread, so this polls up to 50 times, 100 ms apart,
        // about 5 s. Each round also runs any main-looper posts.
        for (int i = 0; i < 50 && !configs.getConfigurable(OtaPolicy.class).isOtaSwitch(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(configs.getConfigurable(OtaPolicy.class).isOtaSwitch());
    }
}
