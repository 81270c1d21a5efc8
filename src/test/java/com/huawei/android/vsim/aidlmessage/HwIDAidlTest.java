package com.huawei.android.vsim.aidlmessage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import com.huawei.android.vsim.StartedApp;
import com.huawei.android.vsim.service.IVSimService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The UI app asks the started service whether a HwID account is signed in; the handler answers from
 * the HwID stand-in, where no account signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class HwIDAidlTest {
    @Test
    public void isHwIDLoginedAnswersFromTheAccountStandIn() throws Exception {
        IVSimService service = StartedApp.start();

        // The 14 and 1 are passed as the UI app passes them. The answer is a JSON envelope: code,
        // with the handler's result under value.
        JSONObject answer = new JSONObject(service.callApi("isHwIDLogined", 14, 1, "{}"));

        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.getJSONObject("value").getBoolean("isHwIDLogined"));
    }
}
