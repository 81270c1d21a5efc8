/*
 * Carries the outcome of a free-trial product lookup: the product to try, the MCC it targets, the
 * recommended product, and flags for the trial result, renewal and slave-card lookup. isValid
 * checks that the three key fields are set, and getClone gives a field-by-field copy.
 */
package com.huawei.android.vsim.logic.freetrial.schema;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.support.data.model.RecommendProduct;

/**
 * 功能描述: 试用产品信息
 */
@Keep
public class TrialProductInfo implements Cloneable {
    private static final String TAG = "TrialProductInfo";

    /**
     * Integer codes for the source kept in from; a new instance starts with UNKNOWN (-1).
     */
    public static final class From {
        public static final int UNKNOWN = -1;
        public static final int PRE_OUTBOUND = 0;
        public static final int POST_OUTBOUND = 1;
    }

    /**
     * 返回值的来源
     */
    private int from = From.UNKNOWN;

    /**
     * 试用产品ID
     */
    private String tryProductId;

    /**
     * 想要开通的MCC
     */
    private String targetMcc;

    /**
     * 试用结果
     */
    private boolean trialResult = false;

    /**
     * 当前是否处于续订阶段
     */
    private boolean isInRenewal = false;

    /**
     * 标识当前是否能够查询到从卡
     */
    private boolean getSlaveResult = false;

    /**
     * 推荐产品
     */
    private RecommendProduct recommendProduct;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setGetSlaveResult(boolean getSlaveResult) {
        this.getSlaveResult = getSlaveResult;
    }

    public void setInRenewal(boolean inRenewal) {
        isInRenewal = inRenewal;
    }

    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public void setTargetMcc(String targetMcc) {
        this.targetMcc = targetMcc;
    }

    public void setTrialResult(boolean trialResult) {
        this.trialResult = trialResult;
    }

    public void setTryProductId(String tryProductId) {
        this.tryProductId = tryProductId;
    }

    /**
     * Leaves the strings and recommendProduct null, the flags false and from UNKNOWN, so a fresh
     * instance fails isValid.
     */
    public TrialProductInfo() {
    }

    /**
     * Only the four given fields are set; the three flags keep their false defaults.
     */
    public TrialProductInfo(String tryProductId, String targetMcc, RecommendProduct recommendProduct, int from) {
        this.tryProductId = tryProductId;
        this.targetMcc = targetMcc;
        this.recommendProduct = recommendProduct;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public String getTryProductId() {
        return tryProductId;
    }

    public boolean isTrialResult() {
        return trialResult;
    }

    public String getTargetMcc() {
        return targetMcc;
    }

    public boolean isInRenewal() {
        return isInRenewal;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public boolean isGetSlaveResult() {
        return getSlaveResult;
    }

    /**
     * 有效性检查
     */
    public boolean isValid() {
        // All three must be present; an empty tryProductId or targetMcc, or a null
        // recommendProduct, gives false. The flags and from play no part.
        return !TextUtils.isEmpty(tryProductId) && recommendProduct != null && !TextUtils.isEmpty(targetMcc);
    }

    public TrialProductInfo getClone() {
        try {
            // Object.clone makes a shallow copy, so the copy shares the same RecommendProduct
            // instance with the original.
            return (TrialProductInfo) clone();
        } catch (CloneNotSupportedException e) {
            LogX.e(TAG, "CloneNotSupportedException occurred! Details: " + e.getMessage());
            // On this path callers receive null instead of a copy and must handle it.
            return null;
        }
    }
}
