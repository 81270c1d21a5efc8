package com.huawei.skytone.base.sysapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.skytone.framework.ability.context.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SysApiServiceImplTest {
    @Test
    public void iccIdIsReadFromTheAskedSlotOnly() {
        Context context = ApplicationProvider.getApplicationContext();
        ContextUtils.subscribeApplication(context);
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(1).setIccId("8986001").buildSubscriptionInfo());
        assertEquals("", new SysApiServiceImpl().getIccId(0));
        assertEquals("8986001", new SysApiServiceImpl().getIccId(1));
    }
}
