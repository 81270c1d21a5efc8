package com.huawei.android.vsim.intellicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeUtilTest {
    @Test
    public void sharedMccResolvesToItsPrimaryRegionAndIsoListsEveryMcc() {
        // "208" is also one of mc's MCCs but resolves to FR. mc lists both of its MCCs with "212"
        // first, and "460" gives null.
        assertEquals("FR", CountryCodeUtil.getIsoName("208"));
        assertEquals(Arrays.asList("212", "208"), CountryCodeUtil.getMCCCode("mc"));
        assertNull(CountryCodeUtil.getIsoName("460"));
    }
}
