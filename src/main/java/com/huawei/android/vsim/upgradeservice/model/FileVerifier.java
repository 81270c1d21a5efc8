/*
 * Checks RSA signatures over SHA-256 digests with one fixed public key built from MODULUS and
 * PUB_EXPONENT. verifyFile(path, signature) checks a file against a signature given by the caller,
 * and verifyFile() checks the bundled upd_cfg resource against the built-in FILE_SIGN. Both
 * rebuild the key on every call and return false if the key cannot be built. Hashing and signature
 * checking are delegated to the library's FileSHA256 and RSASign.
 */
package com.huawei.android.vsim.upgradeservice.model;

import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.CloseUtils;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

/**
 * 升级文件签名校验
 */
public class FileVerifier {
    // 模数
    public static final BigInteger MODULUS = new BigInteger(
        "19880991931800609077522371102995424205735542646603818223585945850034311799569451764963923685532397721941341986944246666557264065624225680185511680067135747193758700891136122194110688022191961173905147092977920526561991960495470292928776045646857191081597594352760436147218440197709737816538231748207119398545576200951306679434961055072817517894883691737041113555002189764202449663243383120064336558168282388076024283224530480712915268634674411579264437043692258042534759445172382052887133993683130651382717969799954457880398435409604366725863392967370912964455449038750604322001900327775755144228716078284084007042909");
    // 公钥指数
    public static final BigInteger PUB_EXPONENT = new BigInteger("65537");
    private static final String TAG = "FileVerifier";
    /**
     * Expected signature of the upd_cfg resource, kept as text and passed unchanged to
     * RSASign.verifySign.
     */
    private static final String FILE_SIGN =
        "EZX+kpXNJ6OtmTPP/CO8FwqD/PJnFTjrGqgTtDQjLD99nMByoEGEndLns+qH2iCvQh5JmB/ofjJT6lAb1hPvXxj4Hlp+FDPeKgaSC8kmx"
            + "qiVr3OVndJHsaAumTF3MR6/a2ZO4o9Rh0OMZFzUB2rfZzTvebEOh9i/JZ1mtoV5jrWAb/FT4qNtuBga9BL2pVe6h2TZcvmjXcKwbUdvg9J2WA3H"
            + "6S0eHldaamjVIoc8Vm9Mbb0rPu02rDmzmNYY0q3PlAnN9j3+r50ynAvwkUAbo75kePpxn0ArnqYkbMpx50WMc4jYmZSNc6mU3MVp71TvnLOKkqqv"
            + "HJjbX0+Q511smA==";
    /**
     * Builds the key from the fixed modulus and public exponent 65537, with a new KeyFactory on
     * each call.
     */
    private static RSAPublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) keyFactory.generatePublic(new RSAPublicKeySpec(MODULUS, PUB_EXPONENT));
    }
    /**
     * 对文件进行sha-256验签
     *
     * @param filePath 文件路径
     * @param signature 签名
     * @return 校验结果
     */
    public static boolean verifyFile(String filePath, String signature) {
        // Stays false unless verifySign returns true.
        boolean mflag = false;
        try {
            File file = new File(filePath);
            RSAPublicKey rsaPublicKey = getPublicKey();
            // Digest of the whole file's contents, which is what the signature must have been made
            // over.
            byte[] fileEncrypt = FileSHA256.fileSHA256Encrypt(file);
            mflag = RSASign.verifySign(fileEncrypt, signature, rsaPublicKey);
        } catch (InvalidKeySpecException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "" + e.getMessage());
        }
        return mflag;
    }
    /**
     * 校验资源upd_cfg文件
     *
     * @return 校验结果
     */
    public static boolean verifyFile() {
        boolean mflag = false;
        // Opened before the try, so the finally block closes it whether verification succeeds or
        // throws.
        InputStream res =
            ContextUtils.getApplicationContext().getResources().openRawResource(R.raw.upd_cfg);
        try {
            RSAPublicKey rsaPublicKey = getPublicKey();
            // Digest of the full resource stream, the same bytes that ApkCheckConfig parses.
            byte[] fileEncrypt = FileSHA256.inputStreamSHA256Encrypt(res);
            mflag = RSASign.verifySign(fileEncrypt, FILE_SIGN, rsaPublicKey);
        } catch (InvalidKeySpecException e) {
            Logger.e(TAG, "" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "" + e.getMessage());
        } finally {
            CloseUtils.close(res);
        }
        return mflag;
    }
}
