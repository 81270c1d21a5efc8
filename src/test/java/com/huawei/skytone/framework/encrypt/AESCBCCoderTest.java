package com.huawei.skytone.framework.encrypt;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESCBCCoderTest {
    @Test
    public void binaryDataComesBackUnchanged() {
        byte[] key = new byte[16];
        byte[] data = {(byte) 0xFF, 0x00, (byte) 0xC3, 0x28};

        assertArrayEquals(data, AESCBCCoder.decryptByAegis(AESCBCCoder.encryptByAegis(data, key), key));
    }
}
