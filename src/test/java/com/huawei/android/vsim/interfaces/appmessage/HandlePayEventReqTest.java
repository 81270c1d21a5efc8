package com.huawei.android.vsim.interfaces.appmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.android.vsim.paystate.model.PayEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlePayEventReqTest {
    @Test
    public void payTypeFromTheUiAppSelectsItsPayEventAndAnUnknownTypeNone() {
        // pay_type 5 selects CANCEL_PAY. A type with no mapping, such as 99, gives null rather
        // than an exception.
        assertEquals(PayEvent.TYPE.CANCEL_PAY,
            new HandlePayEventReq("session", 1, 1, "{\"pay_type\":5}").getType());
        assertNull(new HandlePayEventReq("session", 1, 1, "{\"pay_type\":99}").getType());
    }
}
