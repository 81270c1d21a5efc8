/*
 * Holds one trial-traffic policy, which Gson fills from JSON with the "policyID" key mapped to
 * policyId. It answers two questions: whether the policy applies at the current time (isValid) and
 * whether it applies to a given MCC (isMccValid). It also tracks how many trials are left.
 * recoverTryLimit resets the remaining count to the total, and onTrialSuccess spends one. The
 * obtain methods normalise negative counts before callers read them. equals and hashCode cover all
 * eleven fields, including tryLimitLeft, so the same policy stops being equal to an earlier copy
 * once a trial is spent.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 试用数流量简化策略信息
 *
 */
@Keep
public class TryPolicy implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = -7575367208411979558L;

    /** 策略ID */
    @SerializedName("policyID")
    private int policyId;

    /** MCC列表 */
    private List<String> mccList;

    /** 白名单列表 */
    private List<String> whiteLabels;

    /** 黑名单列表 */
    private List<String> blackLabels;

    /** 累计可使用试用流量 */
    private int tryTraffic;

    /** 累计可使用试用时长 */
    private int tryTime;

    /** 有效期开始时间 */
    private String beginTime;

    /** 有效期结束时间 */
    private String endTime;

    /** 试用策略可用次数 */
    private int tryLimit;

    /** 升级推广文案 */
    private String promotionText;

    /** 试用剩余次数 */
    private int tryLimitLeft = -1;

    /**
     * 判断给定代码是否和这个类相等
     *
     * @param o 给定对象
     * @return 相等返回true，否则返回false
     */
    public boolean equals(final Object o) {
        // Identity shortcut; the field-by-field checks below are skipped when comparing an object
        // with itself.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TryPolicy)) {
            return false;
        }
        final TryPolicy other = (TryPolicy) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to narrow what it accepts.
        if (!other.canEqual(this)) {
            return false;
        }
        if (this.getPolicyId() != other.getPolicyId()) {
            return false;
        }
        // Lists and strings are compared null-safely: two nulls match, and one null never matches
        // a non-null. List equality is element-by-element in order, so the same MCCs in a
        // different order are not equal.
        final Object this$mccList = this.getMccList();
        final Object other$mccList = other.getMccList();
        if (this$mccList == null ? other$mccList != null : !this$mccList.equals(other$mccList)) {
            return false;
        }
        final Object this$whiteLabels = this.getWhiteLabels();
        final Object other$whiteLabels = other.getWhiteLabels();
        if (this$whiteLabels == null ? other$whiteLabels != null : !this$whiteLabels.equals(other$whiteLabels)) {
            return false;
        }
        final Object this$blackLabels = this.getBlackLabels();
        final Object other$blackLabels = other.getBlackLabels();
        if (this$blackLabels == null ? other$blackLabels != null : !this$blackLabels.equals(other$blackLabels)) {
            return false;
        }
        if (this.getTryTraffic() != other.getTryTraffic()) {
            return false;
        }
        if (this.getTryTime() != other.getTryTime()) {
            return false;
        }
        final Object this$beginTime = this.getBeginTime();
        final Object other$beginTime = other.getBeginTime();
        if (this$beginTime == null ? other$beginTime != null : !this$beginTime.equals(other$beginTime)) {
            return false;
        }
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) {
            return false;
        }
        if (this.getTryLimit() != other.getTryLimit()) {
            return false;
        }
        final Object this$promotionText = this.getPromotionText();
        final Object other$promotionText = other.getPromotionText();
        if (this$promotionText == null ? other$promotionText != null : !this$promotionText.equals(other$promotionText)) {
            return false;
        }
        // The remaining count takes part in equality, so a copy taken before onTrialSuccess no
        // longer equals the policy afterwards.
        if (this.getTryLimitLeft() != other.getTryLimitLeft()) {
            return false;
        }
        return true;
    }

    /**
     * Called on the other object from equals; subclasses that add fields can override it to refuse
     * comparison with a plain TryPolicy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TryPolicy;
    }

    /**
     * 计算Hash码
     *
     * @return Hash码
     */
    public int hashCode() {
        // Starts at 1, then for each field in the same order as equals multiplies by 59 and adds
        // the field's value, using 43 for a null object. For example, policyId 5 gives 1*59+5=64
        // before mccList is mixed in. Integer overflow simply wraps. Because the fields match
        // equals, equal objects always hash alike.
        final int prime = 59;
        int result = 1;
        result = result * prime + this.getPolicyId();
        final Object $mccList = this.getMccList();
        result = result * prime + ($mccList == null ? 43 : $mccList.hashCode());
        final Object $whiteLabels = this.getWhiteLabels();
        result = result * prime + ($whiteLabels == null ? 43 : $whiteLabels.hashCode());
        final Object $blackLabels = this.getBlackLabels();
        result = result * prime + ($blackLabels == null ? 43 : $blackLabels.hashCode());
        result = result * prime + this.getTryTraffic();
        result = result * prime + this.getTryTime();
        final Object $beginTime = this.getBeginTime();
        result = result * prime + ($beginTime == null ? 43 : $beginTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * prime + ($endTime == null ? 43 : $endTime.hashCode());
        result = result * prime + this.getTryLimit();
        final Object $promotionText = this.getPromotionText();
        result = result * prime + ($promotionText == null ? 43 : $promotionText.hashCode());
        result = result * prime + this.getTryLimitLeft();
        return result;
    }

    public void setBeginTime(final String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBlackLabels(final List<String> blackLabels) {
        this.blackLabels = blackLabels;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public void setMccList(final List<String> mccList) {
        this.mccList = mccList;
    }

    public void setPolicyId(final int policyId) {
        this.policyId = policyId;
    }

    public void setPromotionText(final String promotionText) {
        this.promotionText = promotionText;
    }

    public void setTryLimit(final int tryLimit) {
        this.tryLimit = tryLimit;
    }

    public void setTryLimitLeft(final int tryLimitLeft) {
        this.tryLimitLeft = tryLimitLeft;
    }

    public void setTryTime(final int tryTime) {
        this.tryTime = tryTime;
    }

    public void setTryTraffic(final int tryTraffic) {
        this.tryTraffic = tryTraffic;
    }

    public void setWhiteLabels(final List<String> whiteLabels) {
        this.whiteLabels = whiteLabels;
    }

    public String toString() {
        return "TryPolicy(policyId=" + this.getPolicyId() + ", mccList=" + this.getMccList()
                + ", whiteLabels=" + this.getWhiteLabels() + ", blackLabels=" + this.getBlackLabels()
                + ", tryTraffic=" + this.getTryTraffic() + ", tryTime=" + this.getTryTime()
                + ", beginTime=" + this.getBeginTime() + ", endTime=" + this.getEndTime()
                + ", tryLimit=" + this.getTryLimit() + ", promotionText=" + this.getPromotionText()
                + ", tryLimitLeft=" + this.getTryLimitLeft() + ")";
    }

    public int getPolicyId() {
        return this.policyId;
    }

    public List<String> getMccList() {
        return this.mccList;
    }

    public List<String> getWhiteLabels() {
        return this.whiteLabels;
    }

    public List<String> getBlackLabels() {
        return this.blackLabels;
    }

    public int getTryTraffic() {
        return this.tryTraffic;
    }

    public int getTryTime() {
        return this.tryTime;
    }

    public String getBeginTime() {
        return this.beginTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getTryLimit() {
        return this.tryLimit;
    }

    public String getPromotionText() {
        return this.promotionText;
    }

    public int getTryLimitLeft() {
        return this.tryLimitLeft;
    }

    /**
     * 针对tryLimit < 0行为标准化
     * @return tryLimit
     */
    public int obtainTryLimit() {
        // A non-negative tryLimit is returned unchanged. A negative one is replaced by the larger
        // of the two counts. For example, tryLimit -1 and tryLimitLeft 3 returns 3, while both at
        // -1 returns -1.
        return tryLimit < 0 ? Math.max(tryLimit, tryLimitLeft) : tryLimit;
    }

    /**
     * 针对tryLimitLeft < 0行为标准化
     * @return tryLimitLeft
     */
    public int obtainTryLimitLeft() {
        // Mirror of obtainTryLimit. tryLimitLeft starts at -1, so before any count is set,
        // tryLimit 5 makes this return 5. If both are negative, the larger negative value comes
        // back.
        return tryLimitLeft < 0 ? Math.max(tryLimit, tryLimitLeft) : tryLimitLeft;
    }

    /**
     *  判断给定试用策略是否可用
     *
     * @return true 表示可用，否则不可用
     */
    public boolean isValid() {
        // All three instants are cut to whole seconds before comparing. The window is half-open: a
        // time equal to beginTime counts as valid, and a time equal to endTime does not.
        final long curTimestamp = System.currentTimeMillis() / 1000;
        final long startTime = DateUtils.formatDateToTimestamp(beginTime) / 1000;
        final long endTime = DateUtils.formatDateToTimestamp(this.endTime) / 1000;
        return curTimestamp >= startTime && curTimestamp < endTime;
    }

    /**
     *  判断给定MCC的试用策略是否可用
     *
     * @return true 表示可用，否则不可用
     */
    public boolean isMccValid(final String mcc) {
        // A null or empty MCC, or a missing list, always means not valid. Otherwise a match needs
        // an exact string equal in mccList.
        if (TextUtils.isEmpty(mcc)) {
            return false;
        }
        return mccList != null && mccList.contains(mcc);
    }

    /**
     * 重置试用次数
     */
    public void recoverTryLimit() {
        // Copies the total as it stands, so a negative tryLimit also makes the remaining count
        // negative.
        tryLimitLeft = tryLimit;
    }

    /**
     * 试用成功
     */
    public void onTrialSuccess() {
        // Decrements only while positive, so a count that reaches 0 stays at 0. A negative count,
        // such as the initial -1, is left unchanged.
        if (tryLimitLeft > 0) {
            tryLimitLeft--;
        }
    }
}
