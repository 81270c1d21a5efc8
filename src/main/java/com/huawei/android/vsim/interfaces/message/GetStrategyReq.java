/*
 * Builds the getstrategy request body and decides how many attempts it gets. Each constructor
 * reads and clears the shared report-traffic flag to set the attempt count. encode() collects the
 * challenge, location MCC, enc flag, signed traffic records, a server random, switch flags and
 * order or coupon IDs into JSON, then hands the text to the parent encoder. The TA version selects
 * one of two traffic layouts, and the CDR layout also pushes a summed flux to WifiApHelper.
 * needAccountInfo and shouldRetryOnSTUpdated branch on whether an order or coupon ID is set, so
 * these must be fixed at construction.
 */
package com.huawei.android.vsim.interfaces.message;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.logic.aptraffic.WifiApHelper;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpLogicUtils;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 3)
public class GetStrategyReq extends VSimRequest {

    private static final String TAG = "GetStrategyReq";

    /**
     * Both are null in the no-argument constructor. In encode an order ID wins over a coupon ID,
     * and a set value of either makes needAccountInfo return true.
     */
    private final String mOrderId;
    private final String mCouponId;

    private String mCurOrderId; //存在桶流量购买订单时的订单ID
    /**
     * -1 means not set. curOrderID and hasSeviceName are sent only when this is not -1 and
     * mCurOrderId is non-empty.
     */
    private int mHasServiceName = -1; //0表示缺失服务名，1有服务名
    /**
     * Written unchanged as the "enc" field. It stays 1 unless setMEnc is called before encode.
     */
    private int mEnc = 1;

    public void setMCurOrderId(String curOrderId) {
        this.mCurOrderId = curOrderId;
    }

    public void setMEnc(int enc) {
        this.mEnc = enc;
    }

    public void setMHasServiceName(int hasSeviceName) {
        this.mHasServiceName = hasSeviceName;
    }

    /**
     * When true, needAccountInfo returns true regardless of the VSim status.
     */
    public boolean isOrderExpired = false;

    public void setOrderExpired(boolean bAppListExpired) {
        this.isOrderExpired = bAppListExpired;
    }

    /**
     * 标识是否上报过流量：未上报时请求尝试3次，已上报则只尝试1次。
     * 每次创建请求时读取并复位该标识。
     */
    private static AtomicBoolean isReportTraffic = new AtomicBoolean(false);

    public GetStrategyReq() {
        super("getstrategy");
        // getAndSet(false) reads and clears the flag in one atomic step, so only one request
        // consumes a report. For example, after setIsReportTraffic(true) the next request gets 1
        // attempt and the one after it gets 3.
        if (!isReportTraffic.getAndSet(false)) {
            mTimes = 3;
        } else {
            mTimes = 1;
        }

        mCouponId = null;
        mOrderId = null;
    }

    public GetStrategyReq(String orderId, String couponId, int hasServiceName, String curOrderId) {
        super("getstrategy");

        // Same flag consumption as the no-argument constructor, so either constructor resets it.
        if (!isReportTraffic.getAndSet(false)) {
            mTimes = 3;
        } else {
            mTimes = 1;
        }

        mOrderId = orderId;
        mCouponId = couponId;
        mHasServiceName = hasServiceName;
        mCurOrderId = curOrderId;
    }

    @Override
    protected String getMethodVer() {
        // TA version 14 or higher selects method version "4", and anything lower selects "3"; for
        // example, version 13 gives "3".
        return 14 <= Hive.INST.route(TaVersionService.class)
            .getCurrTaVersion() ? "4" : "3";
    }

    @Override
    protected boolean needAccountInfo() {
        // Read on every call, so the result follows the current VSim state rather than the state
        // at construction.
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        LogX.i(TAG, "isOrderExpired = " + isOrderExpired);
        // For example, with no IDs, not expired and status 204, this returns false; the same case
        // with status 100 returns true.
        return !StringUtils.isEmpty(mCouponId)
                || !StringUtils.isEmpty(mOrderId)
                || isOrderExpired
                || (vsimStatus != 204 && vsimStatus != 203);
    }

    @Override
    public String encode() throws VSimException {
        // Checked before any TA call, so a missing challenge fails without fetching traffic or a
        // random.
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("challenge is empty in getStrategy");
        }

        // 获取已用流量记录（含签名信息）
        ReportTrafficInfo reportTrafficInfo = Hive.INST
            .route(TaInterfaceService.class)
            .getAllUsedTraffic(getSerRand(), String.valueOf(getTs()));

        // An empty random aborts encoding before any JSON is built.
        String rand = Hive.INST.route(TaInterfaceService.class).getRandForServer(8);
        if (StringUtils.isEmpty(rand, true)) {
            throw new VSimException("rand is empty in getStrategy");
        }

        //当前位置mcc信息
        String currentLocMcc = Hive.INST.route(VSimUtilService.class).getCurrentMcc();

        try {
            JSONObject json = new JSONObject();
            json.put("challenge", mChallenge);

            // The key is left out when the MCC can't be read; only a log line records this.
            if (!StringUtils.isEmpty(currentLocMcc)) {
                json.put("currentLocMcc", currentLocMcc);
            } else {
                LogX.i(TAG, "currentLocMcc :can not get currentLocMcc");
            }

            json.put("enc", mEnc);

            // Only TA version exactly 5 uses the flat single-record layout. Every other version
            // sends the signed CDR list from reportTrafficInfo.
            if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5) {
                uploadTrafficWithOldStyle(json);
            } else {
                uploadTrafficWithCdrs(json, reportTrafficInfo);
            }

            json.put("rand", rand);

            json.put("switchOff", VSimSpLogicUtils.getSwitchStatus());

            //是否自动开启虚拟卡
            json.put("isAutoOn", VSimSpLogicUtils.getAutoSwitchOnFlag());

            // 上报订单ID，没有订单ID时上报优惠券
            if (!StringUtils.isEmpty(mOrderId)) {
                // At most one of orderID and couponID is sent, and neither is sent when both are
                // empty.
                json.put("orderID", mOrderId);
            } else if (!StringUtils.isEmpty(mCouponId)) {
                json.put("couponID", mCouponId);
            }

            // 存在桶流量购买订单-订单ID
            if (!StringUtils.isEmpty(mCurOrderId) && mHasServiceName != -1) {
                // The two keys go out together or not at all.
                json.put("curOrderID", mCurOrderId);
                json.put("hasSeviceName", mHasServiceName);
            }

            // A JSONException from any put above is rethrown at 167 as a VSimException carrying
            // its message.
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    /**
     * encode traffic with old style, used when TA version is 5
     */
    private void uploadTrafficWithOldStyle(JSONObject json) throws VSimException {
        // Uses the same server random and timestamp as getAllUsedTraffic. A null result or an
        // empty signature aborts encoding before any field is written.
        ReportTraffic reportTraffic = Hive.INST
                .route(TaInterfaceService.class)
                .getUsedTrafficWithOldFormat(getSerRand(), String.valueOf(getTs()));

        if (null == reportTraffic) {
            throw new VSimException("traffic is empty in getStrategy");
        }

        if (StringUtils.isEmpty(reportTraffic.getTsign(), true)) {
            throw new VSimException("Tsign is empty in getStrategy");
        }

        // model, traffic, cycleno and sign are written flat into the top-level request object, not
        // as a list.
        try {
            //使用模块标识
            json.put("model", reportTraffic.getModel());
            //已经使用的流量
            json.put("traffic", reportTraffic.getUsed());
            //流量周期
            json.put("cycleno", reportTraffic.getCycleno());
            //流量签名
            json.put("sign", reportTraffic.getTsign());

        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }

    /**
     * A null record aborts encoding. model is written before the signature check, but a missing
     * signature still throws out of encode.
     */
    private void uploadTrafficWithCdrs(JSONObject json, ReportTrafficInfo reportTrafficInfo) throws JSONException, VSimException {
        JSONArray jsonArray = new JSONArray();
        if (null == reportTrafficInfo) {
            throw new VSimException("model and traffic is empty in getStrategy");
        }

        json.put("model", reportTrafficInfo.getModel());
        LogX.i(TAG, "uploadTrafficWithCdrs:model" + reportTrafficInfo.getModel());
        if (StringUtils.isEmpty(reportTrafficInfo.getTReportSign(), true)) {
            throw new VSimException("Tsign is empty in " + TAG + ".");
        }

        json.put("sign", reportTrafficInfo.getTReportSign());

        // Only records with apn 2 or 3 add to the flux, yet every record goes into cdrs. For
        // example, records (apn 2, 100), (apn 1, 50) and (apn 3, 30) give 130.
        long strategyFlux = 0;

        // With no records the "cdrs" key is omitted entirely.
        if (!ArrayUtils.isEmpty(reportTrafficInfo.getReportTraffics())) {
            for (ReportTraffic temp : reportTrafficInfo.getReportTraffics()) {

                int apn = temp.getApn();
                long usedTraffic = temp.getUsed();
                if (apn == 2 || apn == 3) {
                    strategyFlux += usedTraffic;
                }
                JSONObject cdr = new JSONObject();
                cdr.put("orderID", temp.getOrderId());
                cdr.put("cycleno", temp.getCycleno());
                cdr.put("model", temp.getModel());
                cdr.put("mcc", temp.getMcc());
                cdr.put("traffic", usedTraffic);
                cdr.put("imsi", temp.getImsi());
                cdr.put("apn", apn);

                jsonArray.put(cdr);
            }

            json.put("cdrs", jsonArray);
        }
        // Runs even when the list is empty, so WifiApHelper then receives 0.
        WifiApHelper.setStrategyFlux(strategyFlux);
    }

    /**
     * Static and shared: it affects only the next request constructed, because that constructor
     * clears it.
     */
    public static void setIsReportTraffic(boolean isReport) {
        LogX.i(TAG, "isReportTraffic.set:" + isReport);
        isReportTraffic.set(isReport);
    }

    @Override
    public boolean shouldRetryOnSTUpdated(@NonNull Bundle currentSi, @NonNull Bundle newSi) {
        // The serviceToken value from the new bundle decides most branches below.
        String serviceToken = newSi.getString("serviceToken");
        boolean bRetry = false;

        //非下单操作
        if (StringUtils.isEmpty(mCouponId) && StringUtils.isEmpty(mOrderId)) {
            // Without an order or coupon, a present token always retries. Without a token, the
            // request retries unless the auto-switch-on flag equals 1.
            if (!StringUtils.isEmpty(serviceToken)) {
                 bRetry = true;
            } else {
                bRetry = (VSimSpLogicUtils.getAutoSwitchOnFlag() != 1);
            }
        } else if (!StringUtils.isEmpty(serviceToken)) { //下单操作，serviceToken为空时不重试，因为只能重路由同一台server
            // With an order or coupon, an empty token gives no retry; otherwise the parent class
            // decides.
            bRetry = super.shouldRetryOnSTUpdated(currentSi, newSi);
        }

        return bRetry;
    }
}
