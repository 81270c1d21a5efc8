package com.huawei.android.vsim.interfaces.model.dh;

/**
 * Client side DH key.
 */
public class ClientDhKey {
    /**
     * DH public key of the client.
     */
    private String dhPubKey;

    /**
     * Supported algorithms.
     */
    private int[] algorithm;

    /**
     * Signature.
     */
    private String sign;

    /**
     * get the sign.
     * 
     * @return the signature
     */
    public String getSign() {
        return sign;
    }

    /**
     * set the sign.
     * 
     * @param sign the signature
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * get DH pub key.
     * 
     * @return DH public key of the client
     */
    public String getDhPubKey() {
        return dhPubKey;
    }

    /**
     * set the DH pub key.
     * 
     * @param dhPubKey DH public key of the client
     */
    public void setDhPubKey(String dhPubKey) {
        this.dhPubKey = dhPubKey;
    }

    /**
     * get algorithm.
     * 
     * @return copy of the supported algorithms, never null
     */
    public int[] getAlgorithm() {
        // When nothing has been set, an empty array comes back instead of null, so callers can
        // loop over the result without a null check.
        if (this.algorithm != null) {
            return this.algorithm.clone();
        } else {
            return new int[0];
        }
    }

    /**
     * set algorithm.
     * 
     * @param algorithm supported algorithms
     */
    public void setAlgorithm(int[] algorithm) {
        if (algorithm != null) {
            // The array is copied in both directions, so changes the caller makes later do not
            // reach this object, and changes to a returned array do not come back in.
            this.algorithm = algorithm.clone();
        } else {
            this.algorithm = null;
        }
    }
}
