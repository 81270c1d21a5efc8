/*
 * Holds one strategy: the counters balance, left, life, cycle and threshold, an act code, order id
 * and order info, report policies, and an optional encrypted form with its hash. Values move in
 * and out through plain setters and getters. isEncryptStrategy decides whether the encrypted form
 * must be used, from enc, encryptStrategy and hash together. genJsonString writes only a subset of
 * the fields to JSON. The report policy array is copied on both set and get.
 */
package com.huawei.android.vsim.interfaces.model.strategy;

import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.model.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Strategy model.
 */
public class Strategy {
    /**
     * Values meant for act; they are plain ints, so setAct stores any number and does not check it
     * against this set.
     */
    public static final int ACT_INVALID = 0;

    public static final int ACT_PRELOAD = 1;

    public static final int ACT_NORMAL = 2;

    public static final int ACT_LIMITED = 3;

    public static final int ACT_DISABLE_SLAVE = -1;

    public static final int STRATEGY_TYPE = 0; // type

    public static final int PRODUCT_TRAFFIC = 1;

    public static final int PRODUCT_IGNORE_TRAFFIC = 2;

    public static final int TRAFFIC_EXTEND = 4;

    public static final int TIMER_TYPE_LEFT = 1;

    public static final int TIMER_TYPE_CYCLE = 2;

    /**
     * Consecutive codes from 1 to 14, with STRATEGY_LENGTH_LIMIT holding the highest, 14.
     */
    public static final int STRATEGY_BALANCE = 1;

    public static final int STRATEGY_LEFT = 2;

    public static final int STRATEGY_LIFE = 3;

    public static final int STRATEGY_CYCLE = 4;

    public static final int STRATEGY_THRESHOLD = 5;

    public static final int STRATEGY_ACT = 6;

    public static final int STRATEGY_ORDERID = 7; // orderId

    public static final int STRATEGY_PRELOAD_P = 8;

    public static final int STRATEGY_PRELOAD_TH = 9;

    public static final int STRATEGY_NORMAL_P = 10;

    public static final int STRATEGY_NORMAL_TH = 11;

    public static final int STRATEGY_LIMIT_P = 12;

    public static final int STRATEGY_LIMIT_TH = 13;

    public static final int STRATEGY_LENGTH_LIMIT = 14;

    /**
     * Sentinel threshold values; genJsonString writes threshold exactly as stored, so -1 and 0
     * pass through unchanged.
     */
    public static final int THRESHOLD_ALWAYS_NORMAL = -1;

    public static final int THRESHOLD_ALWAYS_LIMIT = 0;

    private int type;

    private long balance;

    private int left;

    private int life;

    private int cycle;

    private long threshold;

    private int totalLimitTraffic;

    private String nextactpolicy;

    /**
     * Order id.
     */
    private String orderID;

    private int act;

    /**
     * Starts at 1, so a new Strategy answers isEncryptStrategy() with true until enc changes and
     * both encryptStrategy and hash are set to non-empty strings.
     */
    private int enc = 1;

    private String encryptStrategy = null;

    private String hash = null;

    private ReportPolicy[] reportPolicy;

    private int cycleLeft;

    private String signNextActPolicy;

    /**
     * Starts at -1 rather than 0; within this class only getmTs and setmTs touch it.
     */
    private long mTs = -1;

    /**
     * thresholdOri and balanceOri are int, while threshold and balance are long; each setter
     * stores only its own field and never copies one into the other.
     */
    private int thresholdOri;

    private int balanceOri;

    public String getNextactpolicy() {
        return nextactpolicy;
    }

    public void setNextactpolicy(String str) {
        nextactpolicy = str;
    }

    public int getTotalLimitTraffic() {
        return totalLimitTraffic;
    }

    public void setTotalLimitTraffic(int totalLimitTraffic) {
        this.totalLimitTraffic = totalLimitTraffic;
    }

    public void setSignNextActPolicy(String signNextActPolicy) {
        this.signNextActPolicy = signNextActPolicy;
    }

    public String getSignNextActPolicy() {
        return signNextActPolicy;
    }

    public long getmTs() {
        return mTs;
    }

    public void setmTs(long mTs) {
        this.mTs = mTs;
    }

    /**
     * Order information.
     */
    private OrderInfo orderInfo;

    public int getEnc() {
        return enc;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public String getEncryptStrategy() {
        return encryptStrategy;
    }

    /**
     * Whether the strategy has to be treated as encrypted.
     * @return true if enc is 1 or the encrypted strategy or its hash is missing
     */
    public boolean isEncryptStrategy() {
        // Returns false only when enc is not 1 and both strings are non-empty. For example, enc 0,
        // encryptStrategy "abc" and hash "" gives true because the hash is empty.
        return enc == 1 || TextUtils.isEmpty(encryptStrategy) || TextUtils.isEmpty(hash);
    }

    public void setEncryptStrategy(String encryptStrategy) {
        this.encryptStrategy = encryptStrategy;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public ReportPolicy[] getReportPolicy() {
        // Hands out a copy, so changes to the returned array do not reach this object; with no
        // policies set, the result is an empty array, never null.
        if (this.reportPolicy != null) {
            return this.reportPolicy.clone();
        } else {
            return new ReportPolicy[0];
        }
    }

    public void setReportPolicy(ReportPolicy[] policys) {
        // Stores a copy of the array, so later writes by the caller do not leak in; null clears
        // the policies.
        if (policys != null) {
            this.reportPolicy = policys.clone();
        } else {
            this.reportPolicy = null;
        }
    }

    public String getOrderId() {
        return orderID;
    }

    public void setOrderId(String orderID) {
        this.orderID = orderID;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getCycleLeft() {
        return cycleLeft;
    }

    public void setCycleLeft(int cycleLeft) {
        this.cycleLeft = cycleLeft;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public long getThreshold() {
        return threshold;
    }

    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBalanceOri() {
        return balanceOri;
    }

    public void setBalanceOri(int balanceOri) {
        this.balanceOri = balanceOri;
    }

    public int getThresholdOri() {
        return thresholdOri;
    }

    public void setThresholdOri(int thresholdOri) {
        this.thresholdOri = thresholdOri;
    }

    /**
     * Builds the JSON string of this strategy.
     * 
     * @return JSON string
     */
    public String genJsonString() {
        // Writes only type, balance, left, life, cycle, threshold, act and rp. Order id, order
        // info, enc, the encrypted form, hash, next act policy and the other fields are left out.
        JSONObject object = new JSONObject();
        try {
            object.put("type", this.getType());
            object.put("balance", this.getBalance());
            object.put("left", this.getLeft());
            object.put("life", this.getLife());
            object.put("cycle", this.getCycle());
            object.put("threshold", this.getThreshold());
            object.put("act", this.getAct());

            JSONArray array = new JSONArray();
            ReportPolicy[] reportPolicy = getReportPolicy();
            // Each policy becomes an object {"p": ..., "th": ...}. Elements must be non-null,
            // because only JSONException is caught here.
            for (int i = 0; i < reportPolicy.length; i++) {
                JSONObject policyObject = new JSONObject();
                policyObject.put("p", reportPolicy[i].getP());
                policyObject.put("th", reportPolicy[i].getTh());
                array.put(policyObject);
            }
            object.put("rp", array);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned, holding whatever keys
            // were put before the failure.
            Logger.d("genJsonString", "catch JSONException: " + e.getMessage());
        }

        return object.toString();
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

}
