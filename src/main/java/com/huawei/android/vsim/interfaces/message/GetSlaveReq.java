/*
 * Builds the body of the "getslave" request. encode() first checks the challenge and the PLMN set,
 * then asks the TA interface service for a client DH public key, an algorithm list, a signature
 * and a random value. It then puts these into one JSON object with the PLMN sources, switch flags,
 * request/response counters, traffic usage and at most one order, coupon or trial identifier, and
 * passes the string to the parent's encode. The setters have to run before encode(). A key
 * returned by the TA overwrites any key, algorithm or signature set through the setters.
 */
package com.huawei.android.vsim.interfaces.message;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.model.dh.ClientDhKey;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.sp.VSimSpLogicUtils;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getslave
 *
 */
@VSimRequestType(reqType = 3)
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class GetSlaveReq extends VSimRequest {
    private static final String TAG = "GetSlaveReq";
    /**
     * Stays null until setMAlgorithm or a TA key fills it; encode rejects null or empty.
     */
    private int[] mAlgorithm = null;
    /**
     * Sent as "enc"; defaults to 1.
     */
    private int mEnc = 1;
    /**
     * Required and non-empty; sent as the flat "plmn" array, separate from the per-source "plmns"
     * object.
     */
    private Set<String> mPlmns;
    private String mClipubkey;
    private String mSign;
    private String mRand;
    /**
     * At most one of the order, coupon and trial IDs is sent, with that priority (see
     * addRequestId).
     */
    private String mOrderId = null;
    private String mCouponId = null;
    private String mTryProductID = null;
    private boolean isManual = false;

    /**
     * Sent as "getSlavePhase"; defaults to 0.
     */
    private int phase = 0;

    /**
     * 备注: 物理卡, 支持率plmn 扫网plmn
     */
    private Set<String> physicalPlmns;
    /**
     * Each of the three source sets is left out of the "plmns" object when null or empty.
     */
    private Set<String> softPlmns;
    private Set<String> scanPlmns;

    public void setMClipubkey(String mClipubkey) {
        this.mClipubkey = mClipubkey;
    }

    public void setMCouponId(String mCouponId) {
        this.mCouponId = mCouponId;
    }

    public void setMEnc(int mEnc) {
        this.mEnc = mEnc;
    }

    public void setMOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setMPlmns(Set<String> mPlmns) {
        this.mPlmns = mPlmns;
    }

    public void setMRand(String mRand) {
        this.mRand = mRand;
    }

    public void setMSign(String mSign) {
        this.mSign = mSign;
    }

    public void setMTryProductID(String mTryProductID) {
        this.mTryProductID = mTryProductID;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public void setPhysicalPlmns(Set<String> physicalPlmns) {
        this.physicalPlmns = physicalPlmns;
    }

    public void setScanPlmns(Set<String> scanPlmns) {
        this.scanPlmns = scanPlmns;
    }

    public void setSoftPlmns(Set<String> softPlmns) {
        this.softPlmns = softPlmns;
    }

    public GetSlaveReq() {
        // Passes the command name to the parent and sets the inherited mTimes and mForceGetRand
        // fields for every instance.
        super("getslave");
        mTimes = 3;
        mForceGetRand = true;
    }

    /**
     * 备注: 设置是否手动切换
     *
     * @param isManual 为真时上报isManualSwitchVsim=1
     */
    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    /**
     * {@inheritDoc}
     *
     * @return 返回加密后的字符串
     * @throws VSimException
     *             加密出错抛异常
     */
    @Override
    public String encode() throws VSimException {
        // Fails before any TA call when the challenge or the PLMN set is missing, so no key or
        // rand is fetched for a request that cannot be sent.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getslave");
        }
        if (mPlmns == null || mPlmns.isEmpty()) {
            throw new VSimException("get plmn list is empty in getslave");
        }

        // The server rand and timestamp feed key generation. If the TA returns null, the values
        // already in the fields are kept and then checked below.
        ClientDhKey clientDhKey = Hive.INST.route(TaInterfaceService.class).getClientPubKey(
                2, 1, this.getSerRand(),
                String.valueOf(this.getTs()));
        if (clientDhKey != null) {
            this.mClipubkey = clientDhKey.getDhPubKey();
            this.mAlgorithm = clientDhKey.getAlgorithm();
            this.mSign = clientDhKey.getSign();
        }
        // The algorithm, key and signature must all be present, whether they came from the TA or
        // from the setters; any missing one aborts the request.
        if (this.mAlgorithm == null || this.mAlgorithm.length == 0 || StringUtils.isEmpty(this.mClipubkey, true)
                || StringUtils.isEmpty(this.mSign, true)) {
            throw new VSimException("get Slave ClientDhKey is empty");
        }
        this.mRand = Hive.INST.route(TaInterfaceService.class).getRandForServer(7);
        if (StringUtils.isEmpty(this.mRand, true)) {
            throw new VSimException("get Slave rand is empty");
        }
        try {
            JSONObject statistics = new JSONObject();
            // These are the stored counts from before this request, because the request counter is
            // increased only after encoding succeeds.
            statistics.put("reqnum", VSimSpManager.getInstance().getSlaveReqNum());
            statistics.put("rspnum", VSimSpManager.getInstance().getSlaveRspNum());
            JSONArray jAlgorithm = new JSONArray(this.mAlgorithm);
            JSONObject slaveObj = new JSONObject();
            slaveObj.put("challenge", mChallenge);
            slaveObj.put("enc", mEnc);
            slaveObj.put("plmn", new JSONArray(mPlmns));

            slaveObj.put("plmns", this.getPlmnSource());
            slaveObj.put("clipubkey", mClipubkey);
            slaveObj.put("algorithm", jAlgorithm);
            slaveObj.put("switchOff", VSimSpLogicUtils.getSwitchStatus());
            slaveObj.put("isAutoOn", VSimSpLogicUtils.getAutoSwitchOnFlag());
            slaveObj.put("rand", mRand);
            slaveObj.put("sign", mSign);
            slaveObj.put("statistics", statistics);
            slaveObj.put("getSlavePhase", phase);
            // Only TA version exactly 5 gets the single-object traffic format. Every other
            // version, for example 4 or 14, gets the "cdrs" list format.
            if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
                slaveObj.put("traffic", this.getTrafficsOldFromat());
            } else {
                slaveObj.put("traffic", this.getTraffics());
            }

            this.addRequestId(slaveObj);
            if (isManual) { // 手动切换时传1，否则不传该参数
                slaveObj.put("isManualSwitchVsim", 1);
            }
            String message = slaveObj.toString();
            // The request counter rises only after super.encode returns. A JSONException or a
            // failure in the parent encode leaves the count unchanged.
            String res = super.encode(message);
            VSimSpManager.getInstance().addSlaveReqNum();
            return res;
        } catch (JSONException e) {
            // JSON errors are rethrown as VSimException, so callers handle one exception type.
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    /**
     * 设置算法数组副本
     *
     * @param algorithm 算法数组
     */
    public void setMAlgorithm(int[] algorithm) {
        // Null is stored as an empty array, which encode rejects unless the TA supplies an
        // algorithm. A non-null array is cloned, so later changes to the caller's array do not
        // reach the request.
        if (algorithm == null) {
            this.mAlgorithm = new int[0];
        } else {
            this.mAlgorithm = algorithm.clone();
        }
    }

    /**
     * The first non-empty ID wins. With order "A" and coupon "B" both set, only "orderID":"A" is
     * sent.
     */
    private void addRequestId(JSONObject slaveObj) throws JSONException {
        if (!StringUtils.isEmpty(mOrderId)) {
            slaveObj.put("orderID", mOrderId);
        } else if (!StringUtils.isEmpty(mCouponId)) {
            slaveObj.put("couponID", mCouponId);
        } else if (!StringUtils.isEmpty(mTryProductID)) {
            slaveObj.put("tryProductID", mTryProductID);
        }
    }

    /**
     * Throws when the TA returns nothing. getTraffics instead sends an empty object in that case.
     */
    private JSONObject getTrafficsOldFromat() throws JSONException, VSimException {
        final ReportTraffic rt = Hive.INST.route(TaInterfaceService.class)
                .getUsedTrafficWithOldFormat(this.getSerRand(), String.valueOf(this.getTs()));
        if (rt == null) {
            throw new VSimException("getTrafficsOldFromat Traffic is null");
        }

        JSONObject traffic = new JSONObject();
        traffic.put("model", rt.getModel());
        traffic.put("traffic", rt.getUsed());
        traffic.put("cycleno", rt.getCycleno());
        traffic.put("tsign", rt.getTsign());

        return traffic;
    }

    private JSONObject getTraffics() throws JSONException, VSimException {
        JSONObject traffic = new JSONObject();
        JSONArray trafficArray = new JSONArray();
        final ReportTrafficInfo info = Hive.INST.route(TaInterfaceService.class)
                .getAllUsedTraffic(this.getSerRand(), String.valueOf(this.getTs()));
        // With no traffic info the request still goes out, carrying an empty "traffic" object.
        if (info == null) {
            return traffic;
        }
        traffic.put("model", info.getModel());
        // When info exists, its report signature is required; an empty one aborts the whole
        // request.
        if (StringUtils.isEmpty(info.getTReportSign(), true)) {
            throw new VSimException("Tsign is empty in GetSlaveReq.");
        }
        traffic.put("tsign", info.getTReportSign());
        // The "cdrs" key is left out entirely when there are no traffic entries, not sent as an
        // empty array.
        if (!ArrayUtils.isEmpty(info.getReportTraffics())) {
            for (ReportTraffic rt : info.getReportTraffics()) {
                JSONObject tObj = new JSONObject();
                tObj.put("orderID", rt.getOrderId());
                tObj.put("cycleno", rt.getCycleno());
                tObj.put("model", rt.getModel());
                tObj.put("traffic", rt.getUsed());
                tObj.put("imsi", rt.getImsi());
                tObj.put("apn", rt.getApn());
                trafficArray.put(tObj);
            }
            traffic.put("cdrs", trafficArray);
        }

        return traffic;
    }

    /**
     * 备注: 获取PlmnSource字段。
     *
     * @return JSONObject
     * @throws JSONException
     *             JSONException
     * @throws VSimException
     *             VSimException
     */
    private JSONObject getPlmnSource() throws JSONException, VSimException {
        // Returns an empty object when all three source sets are empty or null.
        JSONObject data = new JSONObject();

        if (physicalPlmns != null && !physicalPlmns.isEmpty()) {
            data.put("physical", new JSONArray(physicalPlmns));
        }

        if (softPlmns != null && !softPlmns.isEmpty()) {
            data.put("soft", new JSONArray(softPlmns));
        }

        if (scanPlmns != null && !scanPlmns.isEmpty()) {
            data.put("scan", new JSONArray(scanPlmns));
        }

        return data;
    }

    /**
     * 返回命令版本号
     *
     * @return TA版本低于14时返回4，否则返回5
     */
    @Override
    protected String getMethodVer() {
        // For example, TA version 13 gives "4" and version 14 gives "5".
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() < 14) {
            return "4";
        }
        return "5";
    }

    /**
     * 服务令牌更新后是否重试
     *
     * @param bundle 原参数
     * @param newBundle 更新后的参数
     * @return 是否重试
     */
    @Override
    public boolean shouldRetryOnSTUpdated(@NonNull Bundle bundle, @NonNull Bundle newBundle) {
        // Despite its name, this token is read from the updated bundle, not the original one.
        final String oldToken = newBundle.getString("serviceToken");
        // 未指定订单或券的场合
        if (StringUtils.isEmpty(mCouponId) && StringUtils.isEmpty(mOrderId)) {
            // With neither an order nor a coupon set (a trial ID alone counts as none), it retries
            // if the new token is non-empty or the auto-switch flag is not 1. For example, an
            // empty token with the flag at 1 gives false.
            return (!StringUtils.isEmpty(oldToken) || (VSimSpLogicUtils.getAutoSwitchOnFlag() != 1));
        }

        // With an order or a coupon set, an empty new token never retries; otherwise the parent
        // decides.
        if (StringUtils.isEmpty(oldToken)) {
            return false;
        }

        return super.shouldRetryOnSTUpdated(bundle, newBundle);
    }

    @Override
    protected boolean needAccountInfo() {
        // Every getslave request asks for account info.
        return true;
    }

}
