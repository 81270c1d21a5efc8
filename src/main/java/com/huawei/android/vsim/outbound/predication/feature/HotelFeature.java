/*
 * Represents a hotel stay as a non-key feature that never creates a predication and only confirms
 * one. A predication matches when its MCCs agree with the stay's (a "###" check-out MCC accepts
 * any destination) and its departure falls within a day of check-in.
 */
package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class HotelFeature extends Feature {

    /**
     * 入店所在地所属MCC
     */
    private String fromMcc;

    /**
     * 离店所在地所属MCC，”###“表示没有国家信息
     */
    private String toMcc;

    /**
     * 入店时间
     */
    private long arriveTime;

    /**
     * 离店时间
     */
    private long departTime;

    @Override
    public int getFeatureType() {
        return 2;
    }

    @Override
    public boolean isKeyFeature() {
        return false;
    }

    @Override
    public float getPrioriProbability() {
        return IntelligentConfig.getCache().getHotelProbability();
    }

    @Override
    public Predication extractPredication() {
        // Always throws, so callers must check isKeyFeature, which is false here, before
        // extracting.
        throw new RuntimeException("misuse exception, hotel feature is not key feature.");
    }

    @Override
    public boolean matchPredication(final Predication predication) {
        // The window is open: with departure at 86,400,000 ms, arriveTime must lie strictly
        // between 0 and 172,800,000.
        return predication != null
                && fieldActualEquals(fromMcc, predication.getFromMcc())
                && ("###".equals(toMcc) || fieldActualEquals(toMcc, predication.getToMcc()))
                && arriveTime > predication.getDepartTime() - 24 * 60 * 60 * 1000
                && arriveTime < predication.getDepartTime() + 24 * 60 * 60 * 1000;
    }

}
