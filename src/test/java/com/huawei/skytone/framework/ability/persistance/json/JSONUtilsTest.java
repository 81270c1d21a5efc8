package com.huawei.skytone.framework.ability.persistance.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {
    @Test
    public void joinWithANullValueGivesTheFallback() {
        assertEquals("{\"a\":1}", JSONUtils.join("{\"a\":1}", "b", null));
        assertEquals(JSONUtils.EMPTY_JSON, JSONUtils.join(null, "v"));
    }
}
