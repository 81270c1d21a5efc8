/*
 * Captures the resident state of a virtual SIM order at one moment. The Bundle constructor reads
 * the order values with defaults for missing keys and first derives a ReBuyType by comparing the
 * remaining amounts with the rebuy thresholds. It then derives a ResidentState from the state
 * code, which needs that ReBuyType. store and restore round-trip the fields through a JSON string,
 * and isStateChanged compares two snapshots by state and order id. Helper holds the derivation
 * rules, which read only their arguments except for the persisted renewal flag checked for code
 * 202.
 */
package com.huawei.android.vsim.ui.alert.resident;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

final class StateData implements Serializable, Storable {
    private static final long serialVersionUID = 1511479686868900487L;

    private final static String TAG = "StateData";

    private ResidentState state;
    private String productName;
    /**
     * leftTime, cycleLeftTime, leftTraffic, usedTraffic and accelerateTimes are -1 when the bundle
     * lacks the key, and the derivations treat -1 as nothing left.
     */
    private long leftTime;
    private long cycleLeftTime;
    private long leftTraffic;
    private long usedTraffic;
    private int accelerateTimes;
    private boolean experienceCoupon;

    private int orderType;
    /**
     * Rebuy thresholds default to 0 when absent. A remaining amount at or below its threshold sets
     * a rebuy type.
     */
    private long reBuyTime;
    private long reBuyTraffic;
    private long limitNotifyThreshold;
    private ReBuyType reBuyType;
    private String orderId;
    /**
     * Position of this order among orderCount orders. Both are 0 when absent, and the message
     * shows them only for time-based orders.
     */
    private int orderIndex;
    private int orderCount;

    public StateData() {

    }

    /**
     * 状态数据的构造函数，在此将bundle中数据提取出来
     *
     * @param stateCode 状态码
     * @param bundle    状态信息
     */
    public StateData(Bundle bundle, int stateCode) {
        // orderId comes from the current strategy, not the bundle, and is empty when there is no
        // strategy.
        SafeBundle data = new SafeBundle(bundle);
        CurrStrategy currstrategy = VSimStatus.getCurrStrategy();
        orderId = currstrategy != null ? currstrategy.getOrderId() : "";
        orderType = data.getInt("orderType");
        productName = data.getString("productName", "");
        leftTime = data.getLong("leftTime", -1L);
        cycleLeftTime = data.getLong("cycleLeftTime", -1L);
        leftTraffic = data.getLong("leftTraffic", -1L);
        usedTraffic = data.getLong("usedTraffic", -1L);
        accelerateTimes = data.getInt("accelerateTimes", -1);
        reBuyTime = data.getLong("reBuyTime", 0L);
        reBuyTraffic = data.getLong("rebuyTraffic", 0L);
        // Bundle keys here differ from the JSON keys used by store (rebuyTraffic vs reBuyTraffic,
        // thorttlingNotifyThreshold vs limitNotifyThreshold), so each side must keep its own
        // spelling.
        limitNotifyThreshold = data.getLong("thorttlingNotifyThreshold", 0L);
        reBuyType = Helper.calculateReBuyType(orderType, leftTime, leftTraffic, reBuyTime, reBuyTraffic);
        experienceCoupon = data.getBoolean("isExperienceCoupon", false);
        // Must run after calculateReBuyType, because the state depends on reBuyType.
        state = Helper.calculateState(stateCode, orderType, reBuyType, leftTime, leftTraffic, experienceCoupon);
        orderIndex = data.getInt("orderIndex", 0);
        orderCount = data.getInt("orderCount", 0);
    }

    /**
     * With no old data, any non-null current snapshot whose state is not NONE counts as a change.
     * With old data, a null current snapshot is never a change, but a different state or a
     * different order id is; TextUtils.equals compares the ids null-safely. For example,
     * SLAVE_NORMAL to SLAVE_LIMIT on the same order returns true.
     */
    public static boolean isStateChanged(StateData oldData, StateData currData) {
        if (oldData == null) {
            return currData != null && currData.getState() != ResidentState.NONE;
        }

        return !(currData == null
            || (currData.getState() == oldData.getState() && TextUtils.equals(currData.getOrderId(),
            oldData.getOrderId())));
    }

    public String getProductName() {
        return productName;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public long getCycleLeftTime() {
        return cycleLeftTime;
    }

    public long getLeftTraffic() {
        return leftTraffic;
    }

    public long getUsedTraffic() {
        return usedTraffic;
    }

    public int getAccelerateTimes() {
        return accelerateTimes;
    }

    public boolean isExperienceCoupon() {
        return experienceCoupon;
    }

    public ResidentState getState() {
        return state;
    }

    public ReBuyType getReBuyType() {
        return reBuyType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getOrderCount() {
        return orderCount;
    }

    @Override
    public String toString() {
        return "Data{" +
            "State=" + state +
            ", ProductName='" + productName + '\'' +
            ", LeftTime=" + leftTime +
            ", LeftTraffic=" + leftTraffic +
            ", usedTraffic=" + usedTraffic +
            ", ReBuyTimeThreshold=" + reBuyTime +
            ", ReBuyTrafficThreshold=" + reBuyTraffic +
            ", ReBuyType=" + reBuyType +
            ", LimitNotifyThreshold=" + limitNotifyThreshold +
            ", IsExperienceCoupon=" + experienceCoupon +
            ", OrderType=" + orderType +
            ", orderIndex=" + orderIndex +
            ", orderCount=" + orderCount +
            '}';
    }

    enum ReBuyType {
        TIME(0),
        TRAFFIC(1),
        NONE(2);

        final int mValue;

        ReBuyType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Unknown values, such as the -1 that store writes for a null reBuyType, map to NONE.
         */
        public static ReBuyType getState(int value) {
            switch (value) {
                case 0:
                    return TIME;
                case 1:
                    return TRAFFIC;
                case 2:
                    return NONE;
                default:
                    return ReBuyType.NONE;
            }
        }
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null enums are written as -1. A JSONException makes store return null instead of a
            // partial string.
            jsonObject.put("state", state != null ? state.mValue : -1);
            jsonObject.put("productName", productName);
            jsonObject
                    .put("reBuyType", reBuyType != null ? reBuyType.mValue : -1);
            jsonObject.put("leftTime", leftTime);
            jsonObject.put("leftTraffic", leftTraffic);
            jsonObject.put("usedTraffic", usedTraffic);
            jsonObject.put("accelerateTimes", accelerateTimes);
            jsonObject.put("isExperienceCoupon", experienceCoupon);
            jsonObject.put("orderType", orderType);
            jsonObject.put("reBuyTime", reBuyTime);
            jsonObject.put("reBuyTraffic", reBuyTraffic);
            jsonObject.put("limitNotifyThreshold", limitNotifyThreshold);
            jsonObject.put("orderID", orderId);
            jsonObject.put("orderIndex", orderIndex);
            jsonObject.put("orderCount", orderCount);
        } catch (JSONException exception) {
            LogX.e(TAG, "Store StateData to JSONObject failed for JSONException: ");
            LogX.d(TAG, "Details: " + exception.getMessage());
            return null;
        }

        return jsonObject.toString();
    }

    @Override
    public void restore(String storeString) {
        // Null or empty input leaves every field unchanged.
        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore StateData failed! For the store string is null or empty!");
            return;
        }

        try {
            // Only the JSONObject constructor can throw here, because the opt getters return
            // defaults, so malformed text leaves the fields unchanged. Absent keys take the
            // defaults shown.
            JSONObject jsonObject = new JSONObject(storeString);
            state = ResidentState.getState(jsonObject.optInt("state", -1));
            productName = jsonObject.optString("productName");
            reBuyType = ReBuyType.getState(jsonObject.optInt("reBuyType", -1));
            leftTime = jsonObject.optLong("leftTime", -1L);
            leftTraffic = jsonObject.optLong("leftTraffic", -1L);
            usedTraffic = jsonObject.optLong("usedTraffic", -1L);
            accelerateTimes = jsonObject.optInt("accelerateTimes", -1);
            experienceCoupon = jsonObject.optBoolean("isExperienceCoupon", false);
            orderType = jsonObject.optInt("orderType", 0);
            reBuyTime = jsonObject.optInt("reBuyTime", 0);
            reBuyTraffic = jsonObject.optLong("reBuyTraffic", 0L);
            limitNotifyThreshold = jsonObject.optLong("limitNotifyThreshold", 0L);
            orderId = jsonObject.optString("orderID", "");
            orderIndex = jsonObject.optInt("orderIndex", 0);
            orderCount = jsonObject.optInt("orderCount", 0);
        } catch (JSONException exception) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + exception.getMessage());
        }
    }

    /**
     * 辅助类，将定义计算相关方法放在这里。
     */
    static class Helper {
        private Helper() {}

        /**
         * Any type other than NONE means a rebuy threshold has been reached.
         */
        private static boolean isReBuyAvailable(ReBuyType reBuyType) {
            return reBuyType != ReBuyType.NONE;
        }

        /**
         * 计算状态
         *
         * @param code                  状态码
         * @param orderType             订单类型
         * @param reBuyType             续订类型
         * @param leftTime              时间剩余情况
         * @param leftTraffic           流量剩余情况
         * @param experienceCoupon      是否是体验券
         * @return 状态
         */
        private static ResidentState calculateState(int code, int orderType, ReBuyType reBuyType,
                                                    long leftTime, long leftTraffic, boolean experienceCoupon) {
            // 202: slave preload, 203: slave normal, 204: slave limit
            if (code == 202) {
                // Code 202 is decided before the remaining amounts are checked, so a preload state
                // is returned even when nothing is left. The flag set by
                // MessageBuilder.updateRenewalFlag selects the renewal variant.
                if (VSimSpManager.getInstance().getRenewalFlag()) {
                    LogX.i(TAG, "slave preload renewal" );
                    return ResidentState.SLAVE_PRELOAD_RENEWAL;
                } else {
                    return ResidentState.SLAVE_PRELOAD;
                }
            }
            // Example: orderType 1 with leftTime 3600 and leftTraffic 0 counts as empty and yields
            // NONE. orderType 2 with the same values passes, because only time is checked.
            if (isLeftEmpty(orderType, leftTime, leftTraffic)) {
                LogX.i(TAG, "left time or traffic is zero. state: none");
                return ResidentState.NONE;
            }
            switch (code) {
                case 203:
                    return calculateNormalState(orderType, reBuyType, leftTime, leftTraffic, experienceCoupon);
                case 204:
                    return ResidentState.SLAVE_LIMIT;
                default:
                    return ResidentState.NONE;
            }
        }

        /**
         * Experience coupons never get the renewal-threshold state. A time-based order with time
         * left but no traffic maps to SLAVE_LIMIT, for example leftTime 3600, leftTraffic 0 and no
         * rebuy type. Everything else is SLAVE_NORMAL.
         */
        @NonNull
        private static ResidentState calculateNormalState(int orderType, ReBuyType reBuyType, long leftTime,
            long leftTraffic, boolean experienceCoupon) {
            if (!experienceCoupon && isReBuyAvailable(reBuyType)) {
                return ResidentState.SLAVE_NORMAL_RENEWAL_THRESHOLD;
            }
            if (orderType != 2) {
                return ResidentState.SLAVE_NORMAL;
            }
            if (leftTime > 0 && leftTraffic <= 0) {
                return ResidentState.SLAVE_LIMIT;
            }
            return ResidentState.SLAVE_NORMAL;
        }

        // order type 1: traffic-based order, order type 2: time-based order
        private static ReBuyType calculateReBuyType(int orderType, long leftTime, long leftTraffic, long rebuyTime,
                                                   long rebuyTraffic) {
            // Example: orderType 1 with leftTraffic 500 and rebuyTraffic 1000 gives TRAFFIC. With
            // leftTraffic 2000, leftTime 3600 and rebuyTime 7200 it gives TIME, because traffic is
            // checked first. Time-based orders compare only time, and any other order type gives
            // NONE. A missing value of -1 against a threshold of 0 already counts as reached.
            if (orderType == 1) {
                if (leftTraffic <= rebuyTraffic) {
                    return ReBuyType.TRAFFIC;
                }
                if (leftTime <= rebuyTime) {
                    return ReBuyType.TIME;
                }
            } else if (orderType == 2) {
                if (leftTime <= rebuyTime) {
                    return ReBuyType.TIME;
                }
            }
            return ReBuyType.NONE;
        }

        /**
         * Orders that are not time-based count as empty when either time or traffic is at or below
         * zero.
         */
        private static boolean isLeftEmpty(int orderType, long leftTime, long leftTraffic) {
            return orderType == 2 ? leftTime <= 0 : leftTime <= 0 || leftTraffic <= 0;
        }
    }
}
