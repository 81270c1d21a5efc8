package com.huawei.android.vsim.interfaces.model.dh;

/**
 * Server side DH key.
 */
public class ServerDhKey {

    /**
     * DH public key of the server.
     */
    private String dhPubKey;

    /**
     * Algorithm.
     */
    private int algorithm;

    /**
     * Signature.
     */
    private String sign;

    /**
     * constructor.
     */
    protected ServerDhKey() {
        // All fields are set to empty values so that the protected setters can fill them in
        // afterwards, as in a subclass or reflective deserialization.
        this.dhPubKey = null;
        this.algorithm = 0;
        this.sign = null;
    }

    /**
     * constructor.
     * 
     * @param dhPubKey DH public key of the server
     * @param algorithm algorithm
     * @param sign signature
     */
    public ServerDhKey(String dhPubKey, int algorithm, String sign) {
        this.dhPubKey = dhPubKey;
        this.algorithm = algorithm;
        this.sign = sign;
    }

    /**
     * Gets dhPubKey.
     * 
     * @return DH public key of the server
     */
    public String getDhPubKey() {
        return dhPubKey;
    }

    /**
     * Gets algorithm.
     * 
     * @return algorithm
     */
    public int getAlgorithm() {
        return this.algorithm;
    }

    /**
     * Gets sign.
     * 
     * @return signature
     */
    public String getSign() {
        return this.sign;
    }

    /**
     * Sets dhPubKey.
     * 
     * @param dhPubKey DH public key of the server
     */
    protected void setDhPubKey(String dhPubKey) {
        this.dhPubKey = dhPubKey;
    }

    /**
     * Sets algorithm.
     * 
     * @param algorithm algorithm
     */
    protected void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Sets sign.
     * 
     * @param sign signature
     */
    protected void setSign(String sign) {
        this.sign = sign;
    }
}
