// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.util.AesUtil (vendor SDK, not served; the tree holds
// part of the SDK): AES/CBC/PKCS5 with the session key and IV of the gateway token.
package cn.com.xy.sms.sdk.net.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    private AesUtil() {
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        if (data == null || key == null || iv == null) {
            throw new GeneralSecurityException("missing data, key or iv");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
