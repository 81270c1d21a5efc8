package com.huawei.skytone.support.data.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationPolicyTest {
    @Test
    public void policyWithoutLabelsIsStoredAndRestored() throws Exception {
        NotificationPolicy policy = NotificationPolicy.decode(new JSONObject("{\"policyId\":\"p1\",\"type\":1}"));

        NotificationPolicy restored = new NotificationPolicy();
        restored.restore(policy.store());

        assertEquals("p1", restored.getPolicyId());
        assertEquals(0, restored.getLabels().length);
    }
}
