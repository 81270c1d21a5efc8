/*
 * Key feature built from dialling statistics that carries only a time window and a probability.
 * extractPredication emits a prediction with fixed location codes and this window.
 * matchPredication identifies predictions by source type and expiry time alone.
 */
package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BigDataFeature extends Feature {
    private float probability;

    @Override
    public int getFeatureType() {
        return FeatureType.BIG_DATA;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }

    @Override
    public float getPrioriProbability() {
        return probability;
    }

    /**
     * 使用该方法前，需要先判断属性isKeyFeature() == true
     *
     * @return Predication 预测对象
     */
    @Override
    public Predication extractPredication() {
        Predication predication = new Predication();
        predication.setSourceFeatureType(FeatureType.BIG_DATA);
        predication.setFromCityCode("###");
        // The source mcc is a fixed value that no field of this class supplies.
        predication.setFromMcc("460");
        predication.setToMcc("###");
        predication.setDepartTime(effectiveTime);
        predication.setExpireTime(this.expireTime);
        return predication;
    }

    @Override
    public boolean matchPredication(Predication predication) {
        if (predication == null) {
            return false;
        }
        // The prediction's expiry must lie in (effectiveTime, expireTime]. For example, a window
        // of 100 to 200 accepts 200 and rejects 100, so this feature's own extracted prediction
        // matches only when expireTime exceeds effectiveTime.
        return predication.getSourceFeatureType() == FeatureType.BIG_DATA
            && predication.getExpireTime() > effectiveTime
            && predication.getExpireTime() <= this.expireTime;
    }
}
