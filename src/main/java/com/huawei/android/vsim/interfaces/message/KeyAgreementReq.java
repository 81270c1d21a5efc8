/*
 * Builds the key agreement request for the master, slave, device or content key type given at
 * construction, and derives a related key string. encode asks TaInterfaceService for the client DH
 * public key, algorithm list and signature, bound to the server random and timestamp, and then for
 * a client random. It sends these with the challenge as version 2 of the agreement method.
 * getAuthenKey combines the device ID, a server random and an ID from the TA into an AES-encrypted
 * hex string. Account info is attached only for device-type agreement.
 */
package com.huawei.android.vsim.interfaces.message;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.model.dh.ClientDhKey;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.AESCBCCoder;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * key req
 */
@VSimRequestType(reqType = 3)
public class KeyAgreementReq extends VSimRequest {

    /**
     * 主密钥协商
     */
    public static final int DH_TYPE_MASTER = 1;

    /**
     * 子密钥协商
     */
    public static final int DH_TYPE_SLAVE = 2;

    /**
     * 设备密钥协商
     */
    public static final int DH_TYPE_DEVICE = 4;

    /**
     * 内容密钥协商
     */
    public static final int DH_TYPE_CONTENT = 5;

    /**
     * 不需要再次协商密钥
     */
    public static final int DH_NO_REAGREE = 0;

    /**
     * 需要再次协商密钥
     */
    public static final int DH_REAGREE = 1;

    private int[] mAlgorithm;

    private String mClipubkey;

    private String mRand;

    private String mSign;

    private int mType;

    public KeyAgreementReq(int type) {
        super("agreement");
        mType = type;
        mTimes = 3;
        mForceGetRand = true;
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in agreement");
        }

        // Always requests with DH_REAGREE and passes the timestamp as a decimal string. When the
        // service returns null, the fields keep their earlier values, which are null for a new
        // request, so the check below throws.
        ClientDhKey dhKey = Hive.INST.route(TaInterfaceService.class)
                .getClientPubKey(mType, DH_REAGREE, getSerRand(), String.valueOf(getTs()));
        if (null != dhKey) {
            mAlgorithm = dhKey.getAlgorithm();
            mClipubkey = dhKey.getDhPubKey();
            mSign = dhKey.getSign();
        }

        // All three parts are required: a missing or empty algorithm list, public key or signature
        // aborts encoding, with the key type in the message.
        if (null == mAlgorithm || mAlgorithm.length == 0 || StringUtils.isEmpty(mClipubkey, true)
                || StringUtils.isEmpty(mSign, true)) {
            throw new VSimException("get ClientDhKey is empty, type: " + mType);
        }

        mRand = Hive.INST.route(TaInterfaceService.class).getRandForServer(mType);
        // Only null is rejected here; an empty random still goes into the body.
        if (null == mRand) {
            throw new VSimException("ta rand is empty, type: " + mType);
        }

        JSONObject body = new JSONObject();
        try {
            body.put("type", mType);
            JSONArray algorithms = new JSONArray(mAlgorithm);
            body.put("algorithm", algorithms);
            body.put("clipubkey", mClipubkey);
            body.put("challenge", mChallenge);
            body.put("rand", mRand);
            body.put("sign", mSign);
            return super.encode(body.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    /**
     * 仅设备密钥协商时需要AccountInfo
     *
     * @return 是否需要AccountInfo
     */
    @Override
    protected boolean needAccountInfo() {
        return mType == DH_TYPE_DEVICE;
    }

    public int getType() {
        return mType;
    }

    /**
     * 获取解密密钥
     *
     * @param serRand 服务器随机数
     * @param timeStamp 时间戳
     * @return 解密密钥
     */
    public String getAuthenKey(String serRand, long timeStamp) {
        // Any failure along this chain is logged under the dh tag and yields null rather than an
        // exception, so callers must check the result.
        String imei;
        try {
            imei = getDeviceId();
        } catch (VSimException e) {
            imei = null;
            LogX.e("dh", "device is exception");
        }

        if (StringUtils.isEmpty(imei, true)) {
            LogX.e("dh", "imei is null.");
            return null;
        }

        if (StringUtils.isEmpty(serRand, true)) {
            LogX.e("dh", "serRand is empty.");
            return null;
        }

        // The TA derives this ID from the IMEI, the server random and the timestamp; an empty
        // result ends the method.
        String idFrmTa = Hive.INST.route(TaInterfaceService.class)
                .getDeviceDieId(imei, serRand, String.valueOf(timeStamp));
        if (StringUtils.isEmpty(idFrmTa, true)) {
            LogX.e("dh", "get id from ta failed.");
            return null;
        }

        // The hash input is the timestamp's decimal digits, then the IMEI, then the string the TA
        // service decrypts from the fixed constant. For example, timestamp 1700 and IMEI "8601"
        // give an input that begins "17008601".
        String hashData = timeStamp + imei + Hive.INST.route(TaInterfaceService.class)
                .getDecryptString("F8B9D97D83F3A0E3153C66388EEC70AA2719FEA3577A2F9835FAB"
                        + "53ED9DE7A5FF3ED4DFF24D3DB5D3B9E0882A267858DDF76ACBB809A6C3F30"
                        + "71C836F2DC14E9BFE7D828D2F64A0D1780544200C22E995ABF70852C87E4B"
                        + "03A56370ADBF32304");

        // SHA-256 as hex gives 64 characters, which decode to a 32-byte AES key.
        String descKey = SHA.sha256Encrypt(hashData);
        byte[] keyBytes = HexUtil.hexStr2ByteArray(descKey);
        if (null == keyBytes || keyBytes.length <= 0) {
            LogX.e("dh", "encode key failed.");
            return null;
        }
        byte[] data = HexUtil.hexStr2ByteArray(idFrmTa);
        if (data.length <= 0) {
            LogX.e("dh", "encode id ta failed.");
            return null;
        }
        // The hex-decoded TA ID is encrypted with that key and returned as hex; an empty cipher
        // result counts as failure.
        byte[] encrypt = AESCBCCoder.encrypt(data, keyBytes);
        if (encrypt.length == 0) {
            LogX.e("dh", "encry invalid.");
            return null;
        }
        return HexUtil.byteArray2HexStr(encrypt);
    }

    @Override
    public boolean shouldRetryOnSTUpdated(@NonNull Bundle extras, @NonNull Bundle outputs) {
        return super.shouldRetryOnSTUpdated(extras, outputs);
    }
}
