/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a fresh 16-byte
 * random IV for each encryption. Both encrypt methods write the IV followed by the ciphertext into
 * one array, and both decrypt methods split that array at byte 16, so output from either encrypt
 * method can be read by either decrypt method with the same key. When an exception they catch is
 * thrown, all four log it and return an empty array instead.
 */
package com.huawei.skytone.framework.encrypt;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted tool class
 *
 */
public final class AESCBCCoder {
    /**
     * Algorithm name
     */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * The decrypt methods must use the same mode and padding as the encrypt methods, or doFinal
     * fails with a padding or block-size error.
     */
    private static final String DEFAULT_ALGO = "AES/CBC/PKCS5Padding";

    private static final String TAG = "AESCBCCoder";

    /**
     * Equals the 16-byte AES block size that CBC needs for its IV, and is also the offset where
     * the ciphertext starts in the combined array.
     */
    private static final int IV_LEN = 16;

    private AESCBCCoder() {
    }

    /**
     * AES - CBC encryption
     *
     * @param data data to encrypt
     * @param key encryption key
     * @return encrypted data
     */
    public static byte[] encryptByAegis(final byte[] data, final byte[] key) {
        // Null or empty input returns the same empty array as a cipher failure, so callers cannot
        // tell these cases apart by the result.
        if (null == data || data.length == 0) {
            Logger.e(TAG, "data is empty, not encrypt");
            return new byte[0];
        }

        // A new IV on each call makes two encryptions of the same data under the same key give
        // different output.
        byte[] iv = SafeRandom.nextBytes(IV_LEN);
        // The bytes are encrypted as they are, not as UTF-8 text, so binary input comes back
        // byte-for-byte from decryptByAegis; the output layout matches the deprecated encrypt.
        byte[] secData;
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            // SecretKeySpec throws IllegalArgumentException for a null or empty key, and init
            // throws InvalidKeyException for keys that are not 16, 24 or 32 bytes long; both are
            // caught below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), new IvParameterSpec(iv));
            secData = cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.e(TAG, "encrypt exception");
            Logger.d(TAG, "encrypt exception. " + e.getMessage());
            return new byte[0];
        }
        // The layout is IV then ciphertext: 20 bytes of data pad to 32 bytes of ciphertext, so the
        // result is 48 bytes, with the IV in bytes 0 to 15.
        byte[] entryData = new byte[secData.length + IV_LEN];
        System.arraycopy(iv, 0, entryData, 0, IV_LEN);
        System.arraycopy(secData, 0, entryData, IV_LEN, secData.length);
        return entryData;
    }

    /**
     * AES - CBC decrypt
     *
     * @param data input data
     * @param key decrypt key
     * @return decrypted data
     */
    public static byte[] decryptByAegis(final byte[] data, final byte[] key) {
        if (null == data || data.length == 0) {
            Logger.e(TAG, "data is empty, not decrypt");
            return new byte[0];
        }
        // Expects the layout that encryptByAegis writes, so a 48-byte input gives a 16-byte IV and
        // 32 bytes of secData.
        byte[] iv = new byte[IV_LEN];
        System.arraycopy(data, 0, iv, 0, IV_LEN);
        byte[] secData = new byte[data.length - IV_LEN];
        System.arraycopy(data, IV_LEN, secData, 0, secData.length);
        try {
            // The decrypted bytes are returned as they are, mirroring encryptByAegis.
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), new IvParameterSpec(iv));
            // A wrong key or changed bytes usually show up here as BadPaddingException, which is
            // caught and turned into an empty array.
            return cipher.doFinal(secData);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Logger.e(TAG, "decrypt exception");
            Logger.d(TAG, "decrypt exception. " + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * This method is discarded.Encrypted tool class use Aegis encryption
     */
    @Deprecated
    public static byte[] encrypt(final byte[] data, final byte[] key) {
        // Unlike encryptByAegis, there is no check for empty data: an empty array still encrypts
        // to one full padding block, so the result is 32 bytes.
        byte[] iv = SafeRandom.nextBytes(IV_LEN);
        AlgorithmParameterSpec aps = new IvParameterSpec(iv);
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            cipher.init(
                    Cipher.ENCRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), aps);
            byte[] secData = cipher.doFinal(data);
            byte[] entryData = new byte[secData.length + IV_LEN];
            System.arraycopy(iv, 0, entryData, 0, IV_LEN);
            System.arraycopy(secData, 0, entryData, IV_LEN, secData.length);
            return entryData;
        } catch (InvalidKeyException e) {
            // Each catch only logs which checked exception occurred, then control falls through to
            // the empty-array return after the chain.
            Logger.e(TAG, "AESCBCCoder catch InvalidKeyException: ");
        } catch (InvalidAlgorithmParameterException e) {
            Logger.e(TAG, "AESCBCCoder catch InvalidAlgorithmParameterException: ");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "AESCBCCoder catch NoSuchAlgorithmException: ");
        } catch (NoSuchPaddingException e) {
            Logger.e(TAG, "AESCBCCoder catch NoSuchPaddingException: ");
        } catch (IllegalBlockSizeException e) {
            Logger.e(TAG, "AESCBCCoder catch IllegalBlockSizeException: ");
        } catch (BadPaddingException e) {
            Logger.e(TAG, "AESCBCCoder catch BadPaddingException: ");
        }
        return new byte[0];
    }

    /**
     * This method is discarded. Encrypted tool class use Aegis encryption
     */
    @Deprecated
    public static byte[] decrypt(final byte[] data, final byte[] key) {
        // Splits the input at byte 16 just as decryptByAegis does, so it also reads output from
        // encryptByAegis.
        byte[] iv = new byte[IV_LEN];
        System.arraycopy(data, 0, iv, 0, IV_LEN);
        AlgorithmParameterSpec aps = new IvParameterSpec(iv);
        byte[] secData = new byte[data.length - IV_LEN];
        System.arraycopy(data, IV_LEN, secData, 0, secData.length);
        try {
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            cipher.init(
                    Cipher.DECRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), aps);
            // Success returns from inside the try; every caught exception instead reaches the
            // empty-array return at the end.
            return cipher.doFinal(secData);
        } catch (InvalidKeyException e) {
            Logger.e(TAG, "AESCBCCoder catch InvalidKeyException: ");
        } catch (InvalidAlgorithmParameterException e) {
            Logger.e(TAG, "AESCBCCoder catch InvalidAlgorithmParameterException: ");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "AESCBCCoder catch NoSuchAlgorithmException: ");
        } catch (NoSuchPaddingException e) {
            Logger.e(TAG, "AESCBCCoder catch NoSuchPaddingException: ");
        } catch (IllegalBlockSizeException e) {
            Logger.e(TAG, "AESCBCCoder catch IllegalBlockSizeException: ");
        } catch (BadPaddingException e) {
            Logger.e(TAG, "AESCBCCoder catch BadPaddingException: ");
        }
        return new byte[0];
    }
}
