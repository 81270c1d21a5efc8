/*
 * Decodes the key agreement response. It reads the server public key, algorithm and hash, checks
 * the hash with isHashVerifySuccess, and reads the signature only after that check passes. decode
 * returns null on success as well as on a non-zero code, so callers read the results through the
 * getters.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

@Setter
public class KeyAgreementRsp extends VSimResponse {

    private int mAlgorithm;

    private String mHash;

    private String mServerPubKey;

    private String mSign;

    /**
     * 获取服务器公钥
     */
    public String getMServerPubKey() {
        return mServerPubKey;
    }

    /**
     * 获取算法
     */
    public int getMAlgorithm() {
        return mAlgorithm;
    }

    public String getMHash() {
        return mHash;
    }

    public String getMSign() {
        return mSign;
    }

    @Override
    public JSONObject decode(String info) throws VSimException {
        try {
            JSONObject body = super.decode(info);
            if (getCode() != 0) {
                return null;
            }

            // Each of these keys is required; a missing one raises JSONException, which surfaces
            // as a VSimException.
            mServerPubKey = body.getString("severpubkey");
            mAlgorithm = body.getInt("algorithm");
            mHash = body.getString("hash");

            // The checked text is the public key followed by the algorithm's digits. For example,
            // key "AB" and algorithm 3 give "AB3".
            if (!isHashVerifySuccess(mHash, mServerPubKey + mAlgorithm)) {
                throw new VSimException("Verify keyAgreement fail.");
            }
            mSign = body.getString("sign");
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when parse agreement:" + e.getMessage());
        }
    }
}
