/*
 * Holds a resident-service policy: its type (not sticky, sticky or periodic), an id, an expiry
 * time in epoch milliseconds and, for periodic policies, how long the service stays up and then
 * down, in milliseconds. restore parses a JSON string whose periodic durations are given in
 * seconds, and resets to a sticky default when the string is empty. isEquals, copy and isExpire
 * are the comparison, copy and expiry helpers the manager relies on. equals and hashCode, unlike
 * isEquals, take all five fields into account.
 */
package com.huawei.android.vsim.persistentpolicy;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常驻策略数据
 *
 */
public class PersistentPolicyData {
    /**
     * 不常驻
     */
    public static final int NOT_STICKY = 0;

    /**
     * 常驻
     */
    public static final int STICKY = 1;

    /**
     * 周期性常驻
     */
    public static final int OPTIONAL_STICKY = 2;

    private static final String TAG = "PersistentPolicyData";

    /**
     * 策略类型
     */
    private int type = STICKY;

    /**
     * 策略ID
     */
    private int policyId;

    /**
     * 策略有效期
     */
    private long expire;

    /**
     * 常驻时长(单位毫秒)
     */
    private long policyCycle;

    /**
     * 非常驻时长(单位毫秒)
     */
    private long policyInterval;

    /** 设置策略有效期
     */
    public void setExpire(long expire) {
        this.expire = expire;
    }

    /** 设置常驻时长
     */
    public void setPolicyCycle(long policyCycle) {
        this.policyCycle = policyCycle;
    }

    /** 设置策略ID
     */
    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    /** 设置非常驻时长
     */
    public void setPolicyInterval(long policyInterval) {
        this.policyInterval = policyInterval;
    }

    /** 设置策略类型
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public int getPolicyId() {
        return this.policyId;
    }

    public long getPolicyCycle() {
        return this.policyCycle;
    }

    public long getPolicyInterval() {
        return this.policyInterval;
    }

    public long getExpire() {
        return this.expire;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with the base type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PersistentPolicyData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PersistentPolicyData)) {
            return false;
        } else {
            PersistentPolicyData other = (PersistentPolicyData) o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getType() != other.getType()) {
                return false;
            } else if (this.getPolicyId() != other.getPolicyId()) {
                return false;
            } else if (this.getPolicyCycle() != other.getPolicyCycle()) {
                return false;
            } else if (this.getPolicyInterval() != other.getPolicyInterval()) {
                return false;
            } else {
                return this.getExpire() == other.getExpire();
            }
        }
    }

    @Override
    public int hashCode() {
        int ret = 1;
        ret = ret * 59 + this.getType();
        ret = ret * 59 + this.getPolicyId();
        // Each long is folded to an int by XORing its high 32 bits into its low 32 bits before
        // being mixed in with the factor 59.
        long a = this.getPolicyCycle();
        ret = ret * 59 + (int) (a >>> 32 ^ a);
        a = this.getPolicyInterval();
        ret = ret * 59 + (int) (a >>> 32 ^ a);
        a = this.getExpire();
        ret = ret * 59 + (int) (a >>> 32 ^ a);
        return ret;
    }

    /**
     * 从字符串恢复
     *
     * @param version1Data 字符串
     */
    public void restore(String version1Data) {
        // Null or empty input resets every field through clear instead of keeping the previous
        // values.
        if (TextUtils.isEmpty(version1Data)) {
            LogX.e(TAG, "data is null in sp");
            this.clear();
            return;
        }

        try {
            JSONObject json = new JSONObject(version1Data);
            this.type = json.getInt("type");
            // optInt gives 0 when policyID is absent.
            this.policyId = json.optInt("policyID");
            // Only periodic policies read durations; for other types, policyCycle and
            // policyInterval keep whatever values they had before.
            if (this.type == OPTIONAL_STICKY) {
                // The policy value is itself a JSON string and is parsed a second time.
                String data = json.getString("policy");
                JSONObject jsonPolicy = new JSONObject(data);
                // Seconds become milliseconds via a long multiply, so a cycle of 3600 gives
                // 3,600,000 with no int overflow.
                this.policyCycle = jsonPolicy.getInt("cycle") * 1000L;
                this.policyInterval = jsonPolicy.getInt("interval") * 1000L;
            }
            // Read last, so a periodic entry missing its policy key updates type and policyId but
            // leaves the durations and expire at their old values.
            this.expire = json.getLong("expire");
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException");
            LogX.d(TAG, "catch JSONException " + ex.getMessage());
        }

    }

    private void clear() {
        LogX.i(TAG, "clear");
        type = STICKY;
        policyId = 0;
        expire = 0;
        policyCycle = 0;
        policyInterval = 0;

    }

    @Override
    public String toString() {
        // policyId is not included in this text.
        return "persistent policy: type=" + type + ", expire=" + expire + ", cycle=" + policyCycle
            + ", internal=" + policyInterval;
    }

    /**
     * 比较新旧策略是否一致
     *
     * @param newPolicy 新策略
     * @return 新策略与旧策略一致
     */
    public boolean isEquals(PersistentPolicyData newPolicy) {
        // Only the type is compared, plus the id for periodic policies. Two sticky policies with
        // different expiry times count as equal, and an unknown type never equals anything.
        if (newPolicy == null) {
            LogX.e(TAG, "new policy data is empty");
            return false;
        }

        if (type == NOT_STICKY && newPolicy.getType() == NOT_STICKY) {
            return true;
        }
        if (type == STICKY && newPolicy.getType() == STICKY) {
            return true;
        }
        return type == OPTIONAL_STICKY && newPolicy.getType() == OPTIONAL_STICKY
            && policyId == newPolicy.getPolicyId();
    }

    /**
     * 拷贝策略
     *
     * @param data 拷贝对象
     */
    public void copy(PersistentPolicyData data) {
        // data must not be null.
        this.type = data.getType();
        this.policyId = data.getPolicyId();
        this.expire = data.getExpire();
        this.policyCycle = data.getPolicyCycle();
        this.policyInterval = data.getPolicyInterval();
    }

    /**
     * 判断策略有效期是否过期
     *
     * @return true-过期
     */
    public boolean isExpire() {
        // An expire of 0, as after clear, always counts as expired.
        return expire <= System.currentTimeMillis();
    }
}
