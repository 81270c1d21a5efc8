/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, and returns failures
 * as a zero-length array rather than throwing. Each encryption draws a fresh random 16-byte IV and
 * writes it in front of the ciphertext. Each decryption reads those first 16 bytes back as the IV
 * and decrypts the rest. Both method pairs use this same algorithm and layout, so output from
 * either encrypt method can be read by either decrypt method. The Aegis pair rejects null or empty
 * input and catches GeneralSecurityException and IllegalArgumentException. The deprecated pair has
 * no input check and catches only its listed checked exceptions.
 */
package com.huawei.skytone.support.utils.encrypt;

import com.huawei.skytone.framework.ability.log.Logger;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>使用AES加密算法， CBC模式进行加密解密</p>
 */
public final class AESCBCCoder {
    
    private static final String TAG = "AESCBCCoder";
    
    /**
     * Equals the AES block size, and is also the length of the IV prefix that both decrypt methods
     * strip off.
     */
    private static final int IV_LEN = 16;
    
    private static final String KEY_ALGORITHM = "AES";
    
    /**
     * PKCS5 padding always adds 1 to 16 bytes, rounding the body up to a multiple of 16 bytes.
     */
    private static final String DEFAULT_ALGO = "AES/CBC/PKCS5Padding";
    
    private AESCBCCoder() {
    }
    
    /**
     * 使用AES算法， CBC模式进行加密
     * @param data 待加密数据
     * @param key  加密密钥
     * @return 加密后的ciphertext的byte[]
     */
    public static byte[] encryptByAegis(byte[] data, byte[] key) {
        byte[] encByteArray;
        // An empty result here looks the same as a failed encryption, so callers cannot tell the
        // two apart.
        if (data == null || data.length == 0) {
            Logger.e(TAG, "data is empty, not encrypt");
            return new byte[0];
        }
        try {
            // A new random IV on each call means the same data and key give a different output
            // every time.
            byte[] iv = new byte[IV_LEN];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            // The bytes are encrypted as they are, not as UTF-8 text, so binary input comes back
            // byte-for-byte from decryptByAegis; the output matches the binary layout of encrypt.
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            // The key must have a valid AES length (16, 24 or 32 bytes), or init throws
            // InvalidKeyException. A null or empty key makes SecretKeySpec throw
            // IllegalArgumentException. Both are caught below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), new IvParameterSpec(iv));
            byte[] encRawData = cipher.doFinal(data);
            // For example, 20 bytes of data pad to a 32-byte body, so the result is 48 bytes with
            // the IV in front.
            encByteArray = new byte[encRawData.length + IV_LEN];
            
            System.arraycopy(iv, 0, encByteArray, 0, IV_LEN);
            System.arraycopy(encRawData, 0, encByteArray, IV_LEN, encRawData.length);
            
        } catch (GeneralSecurityException | IllegalArgumentException e)  {
            encByteArray = new byte[0];
            Logger.e(TAG, "encrypt exception");
            // The exception message is logged only at debug level. Error level gets a fixed text.
            Logger.d(TAG, "encrypt exception. " + e.getMessage());
        }
        return encByteArray;
    }
    
    /**
     * 使用AES算法，CBC模式进行解密
     * @param encryptedData 待解密数据
     * @param key  加密密钥
     * @return 解密后的plaintext的byte[]
     */
    public static byte[] decryptByAegis(byte[] encryptedData, byte[] key) {
        byte[] decData;
        if (encryptedData == null || encryptedData.length == 0) {
            Logger.e(TAG, "data is empty, not decrypt");
            return new byte[0];
        }
        
        byte[] iv = new byte[IV_LEN];
        // This copy runs outside the try, so the input must be at least IV_LEN bytes long. A
        // shorter array makes arraycopy throw instead of returning an empty result.
        System.arraycopy(encryptedData, 0, iv, 0, IV_LEN);
        
        byte[] encRawData = new byte[encryptedData.length - IV_LEN];
        System.arraycopy(encryptedData, IV_LEN, encRawData, 0, encRawData.length);
        
        try {
            // The decrypted bytes are returned as they are, mirroring encryptByAegis.
            Cipher cipher = Cipher.getInstance(DEFAULT_ALGO);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, KEY_ALGORITHM), new IvParameterSpec(iv));
            // If the padding check on the last block fails, as it usually does with a wrong key or
            // corrupted bytes, BadPaddingException is caught and an empty array is returned.
            decData = cipher.doFinal(encRawData);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            decData = new byte[0];
            Logger.e(TAG, "decrypt exception");
            Logger.d(TAG, "decrypt exception. " + e.getMessage());
        }
        return decData;
    }
    
    /**
     * 使用AES算法， CBC模式进行加密
     * @param data 待加密数据
     * @param key  加密密钥
     * @return 加密后的ciphertext的byte[]
     */
    @Deprecated
    public static byte[] encrypt(byte[] data, byte[] key) {
        // Unlike encryptByAegis, empty data is still encrypted here: 0 bytes pad to one 16-byte
        // block, giving a 32-byte result instead of an empty one.
        SecureRandom secureRandom = new SecureRandom();
        byte[] iv = new byte[IV_LEN];
        secureRandom.nextBytes(iv);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        try {
            Cipher byteCipher = Cipher.getInstance(DEFAULT_ALGO);
            byteCipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key, KEY_ALGORITHM),
                    ivParameterSpec);
            byte[] ciphertextBody = byteCipher.doFinal(data);
            byte[] ciphertext = new byte[IV_LEN + ciphertextBody.length];
            System.arraycopy(iv, 0, ciphertext, 0, IV_LEN);
            System.arraycopy(ciphertextBody, 0, ciphertext, IV_LEN, ciphertextBody.length);
            return ciphertext;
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
        // Reached only after one of the checked exceptions above was caught.
        return new byte[0];
    }
    
    /**
     * 使用AES算法，CBC模式进行解密
     * @param data 待解密数据
     * @param key  加密密钥
     * @return 解密后的plaintext的byte[]
     */
    @Deprecated
    public static byte[] decrypt(byte[] data, byte[] key) {
        // There is no null or length check, so data must be non-null and at least IV_LEN bytes
        // long before the try is reached.
        byte[] iv = new byte[IV_LEN];
        System.arraycopy(data, 0, iv, 0, IV_LEN);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        byte[] ciphertextBody = new byte[data.length - IV_LEN];
        System.arraycopy(data, IV_LEN, ciphertextBody, 0, ciphertextBody.length);
        
        try {
            Cipher byteCipher = Cipher.getInstance(DEFAULT_ALGO);
            byteCipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, KEY_ALGORITHM),
                    ivParameterSpec);
            return byteCipher.doFinal(ciphertextBody);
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
