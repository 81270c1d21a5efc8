package com.huawei.android.vsim.interfaces.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetParametersRspTest {
    @Test
    public void configWithoutPayTypeListDecodesAndLeavesPayTypesUnset() throws Exception {
        GetParametersRsp rsp = new GetParametersRsp();

        rsp.decode("{\"code\":0,\"config\":{\"mgrShowTime\":1,\"arrivalExecute\":1,\"mgrEndShowTime\":2,"
                + "\"stopSkytoneWhenServiceEnd\":0}}");

        assertEquals(2, rsp.getMgrEndShowTime());
        assertEquals(0, rsp.getStopSkytoneWhenServiceEnd());
        assertNull(rsp.getPayTypeArray());
    }
}
