package com.huawei.android.vsim.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VSimBinderProxyTest {
    /**
     * Without privacy consent an AIDL call is refused with
     * the inner-exception response before the handler map is consulted.
     */
    @Test
    public void callsAreRefusedUntilPrivacyIsAgreed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing in this test records consent, so every call meets the privacy check first.
        VSimBinderProxy proxy = new VSimBinderProxy(context);

        // The encoded strings are compared, so any change to that response's encoding shows here.
        assertEquals(VSimAppResponse.VSIM_INNER_EXP_RES.encode(), proxy.callApi("getUserAgreement", 14, 0, "{}"));
    }
}
