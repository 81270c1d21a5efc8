/*
 * Checks RSA signatures over SHA-256 file hashes with one built-in public key. getPublicKey
 * rebuilds that key from MODULUS and PUB_EXPONENT on every call; one verifyFile overload hashes a
 * file on disk and checks it against a caller-supplied signature, the other hashes the bundled
 * upd_cfg raw resource, the same one ApkCheckConfig parses, and checks it against FILE_SIGN.
 * Key-creation exceptions are logged and turn into false.
 */
package com.huawei.skytone.upgrade.model;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.upgrade.R;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * 用公钥验证签名
 *
 */
public class FileVerifier {

    /**
     * Expected signature over the hash of the upd_cfg raw resource, used only by the no-argument
     * verifyFile.
     */
    private static final String FILE_SIGN = "NAfxzC6FPmJEeC0eQWP4QvN5quOIm3/UHnCnj07Itz3AmnAd00QlnXguTpcSchVroR/KdinNFaH4vLsWnBEyY9aDmkGRJa7TD7tJOQ9JSj6WK1r9N9z/car0NJTx8VedMbFPEvr9Pks2q83phf0YeSjt0j8UPGr+c/5fpDA7XwNVCRQFNcW8+qqcshRRZBVAJUonMKlRc98t1mBKPVmScJ2raIPUifM4StuSl3WXo/4IKYR5Aqp62W6nsHkFIxbDMFhJknKBiH7aKzaGq0SqKB/SDihghFGQcK1qiAPoaMuC/D3tXzY8cgg46LOFwTTfPrQbJdkqzS8Zl7f6pC5pYA==";

    public static final BigInteger MODULUS = new BigInteger(
            "19880991931800609077522371102995424205735542646603818223585945850034311799569451764963923685532397721941341986944246666557264065624225680185511680067135747193758700891136122194110688022191961173905147092977920526561991960495470292928776045646857191081597594352760436147218440197709737816538231748207119398545576200951306679434961055072817517894883691737041113555002189764202449663243383120064336558168282388076024283224530480712915268634674411579264437043692258042534759445172382052887133993683130651382717969799954457880398435409604366725863392967370912964455449038750604322001900327775755144228716078284084007042909");

    /**
     * 65537 is the common RSA public exponent.
     */
    public static final BigInteger PUB_EXPONENT = new BigInteger("65537");

    private static final String TAG = "FileVerifier";

    private static RSAPublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(MODULUS, PUB_EXPONENT);
        // Throws NoSuchAlgorithmException if RSA is unavailable; both callers catch it and return
        // false.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
    }

    public static boolean verifyFile(String path, String fileSign) {
        try {
            File file = new File(path);
            RSAPublicKey publicKey = getPublicKey();
            // The signature is verified over this hash string rather than over the raw file bytes.
            String fileHash = FileSHA256.fileSHA256Encrypt(file);
            return RSASign.verifySign(fileHash, fileSign, publicKey);
        } catch (InvalidKeySpecException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    public static boolean verifyFile() {
        Context context = ContextUtils.getApplicationContext();
        Resources res = context.getResources();
        // The stream is opened before the try, and the finally closes it whether hashing and
        // verification succeed or throw one of the caught exceptions.
        InputStream is = res.openRawResource(R.raw.upd_cfg);
        try {
            RSAPublicKey publicKey = getPublicKey();
            String fileHash = FileSHA256.inputStreamSHA256Encrypt(is);
            return RSASign.verifySign(fileHash, FILE_SIGN, publicKey);
        } catch (InvalidKeySpecException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "" + e.getMessage());
        } finally {
            CloseUtils.close(is);
        }
        return false;
    }
}
