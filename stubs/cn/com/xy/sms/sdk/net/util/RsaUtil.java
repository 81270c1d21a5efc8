// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.util.RsaUtil (vendor SDK, not served; the tree holds
// part of the SDK): RSA/ECB/PKCS1 in blocks with a private key given as Base64 PKCS#8.
package cn.com.xy.sms.sdk.net.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtil {
    private RsaUtil() {
    }

    public static byte[] encrypt(byte[] data, String privateKey) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, privateKey);
    }

    public static byte[] decrypt(byte[] data, String privateKey) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, privateKey);
    }

    private static byte[] run(int mode, byte[] data, String privateKey) throws GeneralSecurityException {
        if (data == null || privateKey == null) {
            throw new GeneralSecurityException("missing data or key");
        }
        RSAPrivateKey key;
        try {
            key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("bad key", e);
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        int keyBytes = (key.getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            byte[] part = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
