/*
 * Holds the weak-signal alert settings: preset alert texts, a signal-detection count and interval,
 * signal thresholds and levels, weights for RSRP and RSSNR, the operator network quality, and the
 * time and state of the last notification. Each field maps to a JSON key through @SerializedName,
 * and each field initializer supplies its default. Building an instance reads the bundled
 * weak_net_text_preset.json asset to fill weakText. The static queryWeakNetText then searches
 * weakText for the text of a given case type in the device language, and falls back to an empty
 * string.
 */
package com.huawei.skytone.model.weak;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.AssertFileUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.data.model.network.SignalLevel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 信号弱告警数据结构
 */
@Configurable(name = "WeakNetInfo")
@Keep
public class WeakNetInfo extends AbstractConfigurable {
    public static final int WIFI_CAUSE = 1;

    public static final int POOR_CAUSE = 3;

    public static final int DISCONNECT_CAUSE = 4;

    /**
     * Default weights shared by every instance. The list is unmodifiable, so add, remove or set on
     * it throws UnsupportedOperationException; to change the weights, replace the whole list
     * through the setter.
     */
    private static final List<Float> CAL_CRATIO_OF_RSRP_AND_RSSNR = Collections.unmodifiableList(Arrays.asList(0.9f, 0.1f));

    /**
     * Filled during construction by reading and parsing the bundled asset. Every new instance does
     * this file read, including one Gson creates before reading JSON, and a "weakText" key in that
     * JSON then replaces the parsed list.
     */
    @SerializedName("weakText")
    private List<WeakNetText> weakText = loadWeakTextPreSet();
    @SerializedName("signalDetectionCount")
    private int signalDetectionCount = 3;
    @SerializedName("signalDetectionInterval")
    private int signalDetectionInterval = 5;
    @SerializedName("signalCondition")
    private SignalStrengthBaseValue signalCondition = new SignalStrengthBaseValue();
    @SerializedName("signalLevel")
    private SignalLevel signalLevel = new SignalLevel();
    @SerializedName("calcRatioOfRSRPandRSSNR")
    private List<Float> calcRatioOfRSRPandRSSNR =CAL_CRATIO_OF_RSRP_AND_RSSNR;

    /**
     * Has no initializer, so it stays null until set or parsed; equals and hashCode accept null
     * here.
     */
    @SerializedName("operatorNetworkQuality")
    private OperatorNetworkQuality netWorkQuality;

    @SerializedName("lastWeakNetNotifyTime")
    private long lastWeakNetNotifyTime = 0L;

    /**
     * The JSON key isLastNotifyStateNormal differs from the field name, so stored JSON must use
     * that key for the value to load into lastNotifyState.
     */
    @SerializedName("isLastNotifyStateNormal")
    private int lastNotifyState = 0;

    public WeakNetInfo() {
    }

    /**
     * 设置 calcRatioOfRSRPandRSSNR 默认值：0.9, 0.1
     */
    public void setCalcRatioOfRSRPandRSSNR(List<Float> calcRatioOfRSRPandRSSNR) {
        this.calcRatioOfRSRPandRSSNR = calcRatioOfRSRPandRSSNR;
    }

    /**
     * 设置 lastNotifyState 默认值：0
     */
    public void setLastNotifyState(int lastNotifyState) {
        this.lastNotifyState = lastNotifyState;
    }

    /**
     * 设置 lastWeakNetNotifyTime 默认值：0
     */
    public void setLastWeakNetNotifyTime(long lastWeakNetNotifyTime) {
        this.lastWeakNetNotifyTime = lastWeakNetNotifyTime;
    }

    public void setNetWorkQuality(OperatorNetworkQuality netWorkQuality) {
        this.netWorkQuality = netWorkQuality;
    }


    /**
     * 设置 signalCondition
     */
    public void setSignalCondition(SignalStrengthBaseValue signalCondition) {
        this.signalCondition = signalCondition;
    }

    /**
     * 设置 signalDetectionCount 默认值：3
     */
    public void setSignalDetectionCount(int signalDetectionCount) {
        this.signalDetectionCount = signalDetectionCount;
    }

    /**
     * 设置 signalDetectionInterval 默认值：5
     */
    public void setSignalDetectionInterval(int signalDetectionInterval) {
        this.signalDetectionInterval = signalDetectionInterval;
    }

    /**
     * 设置 signalLevel
     */
    public void setSignalLevel(SignalLevel signalLevel) {
        this.signalLevel = signalLevel;
    }

    /**
     * 设置 weakText 默认值：从 weak_net_text_preset.json 加载
     */
    public void setWeakText(List<WeakNetText> weakText) {
        this.weakText = weakText;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WeakNetInfo;
    }

    /**
     * Compares every field, including the last notify time and state, so two instances with the
     * same settings but different notify bookkeeping are unequal. List fields compare element by
     * element in order through the element types' equals.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WeakNetInfo)) {
            return false;
        } else {
            WeakNetInfo other = (WeakNetInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                List<WeakNetText> this$weakText = this.getWeakText();
                List<WeakNetText> other$weakText = other.getWeakText();
                if (this$weakText == null) {
                    if (other$weakText != null) {
                        return false;
                    }
                } else if (!this$weakText.equals(other$weakText)) {
                    return false;
                }

                if (this.getSignalDetectionCount() != other.getSignalDetectionCount()) {
                    return false;
                } else if (this.getSignalDetectionInterval() != other.getSignalDetectionInterval()) {
                    return false;
                } else {
                    SignalStrengthBaseValue this$signalCondition = this.getSignalCondition();
                    SignalStrengthBaseValue other$signalCondition = other.getSignalCondition();
                    if (this$signalCondition == null) {
                        if (other$signalCondition != null) {
                            return false;
                        }
                    } else if (!this$signalCondition.equals(other$signalCondition)) {
                        return false;
                    }

                    SignalLevel this$signalLevel = this.getSignalLevel();
                    SignalLevel other$signalLevel = other.getSignalLevel();
                    if (this$signalLevel == null) {
                        if (other$signalLevel != null) {
                            return false;
                        }
                    } else if (!this$signalLevel.equals(other$signalLevel)) {
                        return false;
                    }

                    List<Float> this$calcRatioOfRSRPandRSSNR = this.getCalcRatioOfRSRPandRSSNR();
                    List<Float> other$calcRatioOfRSRPandRSSNR = other.getCalcRatioOfRSRPandRSSNR();
                    if (this$calcRatioOfRSRPandRSSNR == null) {
                        if (other$calcRatioOfRSRPandRSSNR != null) {
                            return false;
                        }
                    } else if (!this$calcRatioOfRSRPandRSSNR.equals(other$calcRatioOfRSRPandRSSNR)) {
                        return false;
                    }

                    OperatorNetworkQuality this$netWorkQuality = this.getNetWorkQuality();
                    OperatorNetworkQuality other$netWorkQuality = other.getNetWorkQuality();
                    if (this$netWorkQuality == null) {
                        if (other$netWorkQuality != null) {
                            return false;
                        }
                    } else if (!this$netWorkQuality.equals(other$netWorkQuality)) {
                        return false;
                    }

                    if (this.getLastWeakNetNotifyTime() != other.getLastWeakNetNotifyTime()) {
                        return false;
                    } else {
                        return this.getLastNotifyState() == other.getLastNotifyState();
                    }
                }
            }
        }
    }

    /**
     * Combines fields in the same order equals checks them, with multiplier 59 and 43 for null.
     * The long time is folded to an int by XOR of its high and low 32 bits, so a time of 0 adds 0.
     */
    public int hashCode() {
        int result = 1;
        List<WeakNetText> $weakText = this.getWeakText();
        result = result * 59 + ($weakText == null ? 43 : $weakText.hashCode());
        result = result * 59 + this.getSignalDetectionCount();
        result = result * 59 + this.getSignalDetectionInterval();
        SignalStrengthBaseValue $signalCondition = this.getSignalCondition();
        result = result * 59 + ($signalCondition == null ? 43 : $signalCondition.hashCode());
        SignalLevel $signalLevel = this.getSignalLevel();
        result = result * 59 + ($signalLevel == null ? 43 : $signalLevel.hashCode());
        List<Float> $calcRatioOfRSRPandRSSNR = this.getCalcRatioOfRSRPandRSSNR();
        result = result * 59 + ($calcRatioOfRSRPandRSSNR == null ? 43 : $calcRatioOfRSRPandRSSNR.hashCode());
        OperatorNetworkQuality $netWorkQuality = this.getNetWorkQuality();
        result = result * 59 + ($netWorkQuality == null ? 43 : $netWorkQuality.hashCode());
        long $lastWeakNetNotifyTime = this.getLastWeakNetNotifyTime();
        result = result * 59 + (int)($lastWeakNetNotifyTime ^ $lastWeakNetNotifyTime >>> 32);
        result = result * 59 + this.getLastNotifyState();
        return result;
    }

    public List<WeakNetText> getWeakText() {
        return this.weakText;
    }

    public int getSignalDetectionCount() {
        return this.signalDetectionCount;
    }

    public int getSignalDetectionInterval() {
        return this.signalDetectionInterval;
    }

    public SignalStrengthBaseValue getSignalCondition() {
        return this.signalCondition;
    }

    public SignalLevel getSignalLevel() {
        return this.signalLevel;
    }

    /**
     * 获取 RSRP 和 RSSNR 的占比
     * 例： lteRsrp * 0.9 + lteRssnr * 0.1
     */
    public List<Float> getCalcRatioOfRSRPandRSSNR() {
        return this.calcRatioOfRSRPandRSSNR;
    }

    public OperatorNetworkQuality getNetWorkQuality() {
        return this.netWorkQuality;
    }

    public long getLastWeakNetNotifyTime() {
        return this.lastWeakNetNotifyTime;
    }

    /**
     * 获取 lastNotifyState 默认值：0
     */
    public int getLastNotifyState() {
        return this.lastNotifyState;
    }

    /**
     * 根据对应的类型，获取当前语言的提示文案，找不到时返回空串
     */
    public static String queryWeakNetText(int type, @NonNull WeakNetInfo weaknet) {
        // The tag is zh_CN when isCN is true and en_US otherwise, and isHK overrides either
        // result; for example, a device where both isCN and isHK return true gets zh_HK.
        String lang = LanguageUtils.isCN() ? "zh_CN" : "en_US";

        if (LanguageUtils.isHK()) {
            lang = "zh_HK";
        }

        // Entries are scanned in list order. A later entry with the same caseType is still
        // searched when an earlier one has no text for the language, and the first match wins. The
        // weakText list and each entry's text list must be non-null, or the loop throws
        // NullPointerException.
        for (WeakNetText weaktext: weaknet.getWeakText()) {
            if (weaktext.getCaseType() != type) {
                continue;
            }

            for (MultiLanguageTextUnit text: weaktext.getText()) {
                if (StringUtils.equals(text.getLang(), lang)) {
                    // Returns the stored value as is, which is null if the matching unit has no
                    // value, rather than the empty-string fallback.
                    return text.getValue();
                }
            }
        }

        // Reached when weakText is empty, when no entry has this caseType, or when none of those
        // entries has text for the chosen language.
        return "";
    }

    /**
     * 加载预设的信号弱提示文案
     */
    private List<WeakNetText> loadWeakTextPreSet() {
        // Reads the asset through AssertFileUtils and FileUtils and parses it as an array of
        // WeakNetText; whatever list GsonWrapper returns becomes the default weakText unchanged.
        String json = FileUtils.readFromStream(AssertFileUtils.readAsStream("weak_net_text_preset.json"));
        List<WeakNetText> list = GsonWrapper.parseArray(json, WeakNetText.class);
        return list;
    }
}
