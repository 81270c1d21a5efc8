package com.huawei.android.vsim.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.skytone.framework.ability.context.ContextUtils;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class VSimUtilsTest {
    @Test
    public void iccIdOfASlotWithoutActiveSimIsEmpty() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        ContextUtils.subscribeApplication(context);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(1).setIccId("8986001").buildSubscriptionInfo());
        Method getIccIdBySlot = VSimUtils.class.getDeclaredMethod("getIccIdBySlot", int.class);
        getIccIdBySlot.setAccessible(true);
        assertEquals("", getIccIdBySlot.invoke(null, 0));
        assertEquals("8986001", getIccIdBySlot.invoke(null, 1));
    }
}
