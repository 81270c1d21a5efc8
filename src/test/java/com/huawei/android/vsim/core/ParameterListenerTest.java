package com.huawei.android.vsim.core;

import static org.junit.Assert.assertEquals;

import com.huawei.android.vsim.StartedApp;
import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The started app applies a get-parameters response from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class ParameterListenerTest {
    @Test
    public void signalLevelWithANullOrMissingListKeepsTheWeakNetSave() throws Exception {
        StartedApp.start();
        String list = "[-90,-110,-100,-120,-80]";
        String lists = "\"nrRssnr\":" + list + ",\"lteRsrp\":" + list + ",\"lteRssnr\":" + list
                + ",\"wcdmaDbm\":" + list + ",\"wcdmaEcio\":" + list;
        // A null list, then a list left out (which keeps its default).
        String[] levels = {"{\"nrRsrp\":null," + lists + "}", "{" + lists + "}"};
        for (int count = 7; count < 9; count++) {
            GetParametersRsp rsp = new GetParametersRsp();
            rsp.decode("{\"code\":0,\"config\":{\"mgrShowTime\":1,\"arrivalExecute\":1,\"mgrEndShowTime\":2,"
                    + "\"signalDetectionCount\":" + count + ",\"signalLevel\":" + levels[count - 7] + "}}");

            new ParameterListener(0, new AtomicBoolean(true)).onResult(rsp);

            WeakNetInfo weakNetInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
            assertEquals(count, weakNetInfo.getSignalDetectionCount());
        }
    }
}
