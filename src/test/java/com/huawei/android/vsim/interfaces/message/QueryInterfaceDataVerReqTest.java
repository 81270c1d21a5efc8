package com.huawei.android.vsim.interfaces.message;

import static org.junit.Assert.assertEquals;

import com.huawei.android.vsim.StartedApp;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.net.URLDecoder;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The started app encodes the interface-version query that it sends to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class QueryInterfaceDataVerReqTest {
    @Test
    public void versionsAreSentAsAJsonArray() throws Exception {
        StartedApp.start();
        QueryInterfaceDataVerReq req =
                new QueryInterfaceDataVerReq(Collections.singletonList(new InterfaceVer("getparameters", "12")));

        String encoded = req.encode();

        String param = URLDecoder.decode(encoded.split("param=")[1].split("&")[0], "utf-8");
        assertEquals("12", new JSONObject(param).getJSONArray("interfacesVer").getJSONObject(0).getString("hver"));
    }
}
