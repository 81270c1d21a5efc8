package com.huawei.android.vsim.paystate;

import static org.junit.Assert.assertEquals;

import com.huawei.android.vsim.StartedApp;
import com.huawei.android.vsim.service.IVSimCallback;
import com.huawei.android.vsim.service.IVSimService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The UI app drives the pay state machine through handlePayEvent and follows its state notices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class StateContextTest {
    @Test
    public void changeNoticeGivesTheStateLeftAsLastStatus() throws Exception {
        IVSimService service = StartedApp.start();
        final List<String> notices = new CopyOnWriteArrayList<>();
        service.registerListener(new IVSimCallback.Stub() {
            @Override
            public void onResult(String name, String result) {
                if (result.contains("\"code\":80020")) {
                    notices.add(result);
                }
            }
        }, "");

        // Unregister resets the machine to idle; an order ready in the pay SDK moves it on.
        service.callApi("handlePayEvent", 14, 1, "{\"pay_type\":19}");
        String order = "{\"state\":1,\"orderType\":1,\"payType\":1,\"orderId\":\"o1\",\"productType\":1,"
            + "\"paySdkType\":1}";
        service.callApi("handlePayEvent", 14, 1, new JSONObject().put("pay_type", 0).put("pay_data", order).toString());

        JSONObject last = new JSONObject(new JSONObject(notices.get(notices.size() - 1)).getString("desc"));
        assertEquals(StateTag.PAY_SDK_READY, last.getInt("new_pay_status"));
        assertEquals(StateTag.PAY_IDLE, last.getInt("last_pay_status"));
    }
}
