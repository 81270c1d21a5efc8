/*
 * Records a country change: the old and new country codes, the time it was recorded and a version
 * number, which toStoreCountryChangedInfo writes as a JSON string. isCountryNotChanged compares
 * the current MCC with the stored pair. When the old country is empty, it may first fill it from
 * currSimCountry if a SIM's IMSI starts with that code. The IMSIs are read through a reflected
 * TelephonyManager call, and only when the policy flag is set. isCountryChangedTimeout reports
 * whether more than two hours have passed since ts.
 */
package com.huawei.android.vsim.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家变更信息类
 *
 */
public final class CountryChangedInfo {

    public static final int VER_DEFALUT = 0;

    public static final long TS_INVALID = 0L;

    private static final String TAG = "CountryChangedInfo";

    // 旧的国家
    private String oldCountry;

    // 新的国家
    private String newCountry;

    // 记录时间戳
    private long ts;

    // 版本号
    private int ver;

    private CountryChangedInfo() {
    }

    /**
     * 构造方法
     *
     * @param oldCountry 旧的国家
     * @param newCountry 新的国家
     * @param ts 记录时间戳
     * @param ver 版本号
     */
    public CountryChangedInfo(String oldCountry, String newCountry, long ts, int ver) {
        this.oldCountry = oldCountry;
        this.newCountry = newCountry;
        this.ts = ts;
        this.ver = ver;
    }

    public String getOldCountry() {
        return oldCountry;
    }

    public void setOldCountry(String oldCountry) {
        this.oldCountry = oldCountry;
    }

    public String getNewCountry() {
        return newCountry;
    }

    public void setNewCountry(String newCountry) {
        this.newCountry = newCountry;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * 将对象转换为JSON格式的字符串，用于持久化
     *
     * @return JSON字符串
     */
    public String toStoreCountryChangedInfo() {
        JSONObject info = new JSONObject();
        // If a put throws, the fields written so far stay in the object and that partial JSON is
        // still returned.
        try {
            info.put("old_country", oldCountry);
            info.put("new_country", newCountry);
            info.put("ts", ts);
            info.put("ver", ver);
        } catch (JSONException e) {
            Logger.e(TAG, "setCountryChangedInfo, ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return info.toString();
    }

    /**
     * 判断国家是否未变更
     *
     * @param currMcc 当前mcc
     * @param isPolicyAgreed 是否已同意隐私政策
     * @param currSimCountry 用于匹配sim卡imsi前缀的国家码
     * @return true：表示国家未变更
     */
    public boolean isCountryNotChanged(String currMcc, boolean isPolicyAgreed, String currSimCountry) {
        // An empty or null current MCC counts as no change, before any other check.
        if (StringUtils.isEmpty(currMcc)) {
            Logger.d(TAG, "currMcc is null so country not changed");
            return true;
        }

        // Filling oldCountry here changes this object, so later calls and
        // toStoreCountryChangedInfo see the filled value.
        if (StringUtils.isEmpty(this.oldCountry)) {
            if (isChinaSim(isPolicyAgreed, currSimCountry)) {
                this.oldCountry = currSimCountry;
            }
        }

        if (!StringUtils.isEmpty(this.oldCountry)) {
            boolean oldEqualNew;
            boolean currEqualNew;

            oldEqualNew = this.oldCountry.equals(newCountry);
            Logger.d(TAG, "old equals new: " + oldEqualNew);
            currEqualNew = currMcc.equals(newCountry);
            Logger.d(TAG, "curr equals new: " + currEqualNew);
            // Unchanged only when old, new and current all match. For example, old "460", new
            // "460", curr "460" gives true, while old "460", new "234", curr "234" gives false.
            return oldEqualNew && currEqualNew;
        } else {
            Logger.d(TAG, "old country is null");
            // With no old country, the result depends only on the current MCC matching the new
            // one. With neither old nor new, it counts as unchanged.
            if (!StringUtils.isEmpty(newCountry)) {
                return currMcc.equals(newCountry);
            } else {
                return true;
            }
        }
    }

    /**
     * 判断距离记录时间是否已超过两小时
     *
     * @return true：已超时
     */
    public boolean isCountryChangedTimeout() {
        long curTime = System.currentTimeMillis();
        // With ts at 0, the difference is the whole epoch time, so such a record always counts as
        // timed out.
        long timeDiff = curTime - ts;
        // Two hours is 2 * 60 * 60 * 1000 = 7,200,000 ms; a difference of exactly that is not yet
        // a timeout.
        if (timeDiff > (2 * 60 * 60 * 1000)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the subscriber IDs of slots 0 and 1 by reflection on getSubscriberId(int) and reports
     * whether either starts with mcc. When the flag is false, no ID is read and both stay empty,
     * so the result is false for any non-empty mcc.
     */
    private boolean isChinaSim(boolean isPolicyAgreed, String mcc) {
        String imsi = "";
        String imsi2 = "";
        try {
            if (isPolicyAgreed) {
                Method method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
                Object imsiObj = method.invoke(ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE), 0);
                // A null or non-String return leaves that slot's ID empty.
                if (imsiObj != null && imsiObj instanceof String) {
                    imsi = (String) imsiObj;
                }
                Object imsi2Obj = method.invoke(ContextUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE), 1);
                if (imsi2Obj != null && imsi2Obj instanceof String) {
                    imsi2 = (String) imsi2Obj;
                }
            } else {
                Logger.e(TAG, "isChinaSim, OOBE disagreePolicy");
            }
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "isChinaSim, " + e.getMessage());
            return false;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "isChinaSim, " + e.getMessage());
            return false;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "isChinaSim, " + e.getMessage());
            return false;
        }

        if (imsi.startsWith(mcc) || imsi2.startsWith(mcc)) {
            Logger.i(TAG, "is china sim");
            return true;
        } else {
            Logger.i(TAG, "not china sim");
            return false;
        }
    }
}
