// Stand-in for the secure components library (secure.android.common.encrypt.rsa.RSASign): checks a Base64
// SHA256withRSA signature of UTF-8 text (java.security.Signature); false on any error.
package com.huawei.secure.android.common.encrypt.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

public final class RSASign {
    private RSASign() {
    }

    public static boolean verifySign(String content, String sign, PublicKey publicKey) {
        if (content == null || sign == null || publicKey == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
