package com.huawei.android.vsim.interfaces.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.telephony.SignalStrength;

import com.huawei.android.vsim.StartedApp;
import com.huawei.android.vsim.service.IVSimService;
import com.huawei.skytone.support.data.cache.NetworkSignalCacheData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The UI app asks the started app for the VSIM's sub id, then for that sub's SIM mode and state: the platform
 * interface reads them from EMUI's telephony API (a phone whose VSIM is sub 2, in VSIM mode, and off).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class VSimStatusQueryTest {
    @Test
    public void vsimSubAnswersItsModeAndState() throws Exception {
        IVSimService service = StartedApp.start();

        int subId = value(service.callApi("getVSimSubId", 14, 1, "{}")).getInt("subid");
        String sub = "{\"subid\":" + subId + "}";
        assertEquals(2, subId);
        assertEquals(1, value(service.callApi("getSimMode", 14, 1, sub)).getInt("mode"));
        assertEquals(0, value(service.callApi("getSubState", 14, 1, sub)).getInt("state"));
    }

    @Test
    public void signalCacheAnswersTheLatestSignal() {
        NetworkSignalCacheData cache = new NetworkSignalCacheData();
        SignalStrength latest = new SignalStrength();
        cache.updateNetworkSignal(0, "46000", new SignalStrength());
        cache.updateNetworkSignal(0, "46000", latest);
        assertSame(latest, cache.getNewSignalStrength(0));
    }

    private static JSONObject value(String answer) throws Exception {
        return new JSONObject(answer).getJSONObject("value");
    }
}
