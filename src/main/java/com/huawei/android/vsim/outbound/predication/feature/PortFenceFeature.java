/*
 * Port geo-fence feature that, unlike the airport fence, is a key feature and so produces its own
 * prediction from its city, mcc pair, fence id and time window. matchPredication checks those same
 * fields. A prediction extracted here therefore matches this feature again when fromMcc, toMcc and
 * fenceId are non-empty. Its prior probability is the shared cached geo-fence value.
 */
package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PortFenceFeature extends Feature {
    private String fromCityCode;
    private String fromMcc;
    private String toMcc;
    private String fenceId;

    @Override
    public int getFeatureType() {
        return FeatureType.PORT_FENCE;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public void setFromMcc(String fromMcc) {
        this.fromMcc = fromMcc;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }

    @Override
    public float getPrioriProbability() {
        // The value is read from the config cache on each call, so it reflects whatever the cache
        // holds at that moment.
        return IntelligentConfig.getCache().getGeoFenceProbability();
    }

    /**
     * 使用该方法前，需要先判断属性isKeyFeature() == true
     *
     * @return Predication 预测对象
     */
    @Override
    public Predication extractPredication() {
        Predication predication = new Predication();
        predication.setSourceFeatureType(FeatureType.PORT_FENCE);
        predication.setFromCityCode(fromCityCode);
        predication.setFromMcc(fromMcc);
        predication.setToMcc(toMcc);
        predication.setDepartTime(effectiveTime);
        predication.setExpireTime(expireTime);
        predication.setFenceId(fenceId);
        return predication;
    }

    @Override
    public boolean matchPredication(Predication predication) {
        if (predication == null) {
            return false;
        }

        // City codes count as equal when both are empty, while both mcc values and the fence id
        // must be set. The departure time must equal effectiveTime exactly, and expireTime is not
        // compared.
        return predication.getSourceFeatureType() == FeatureType.PORT_FENCE
            && fieldEquals(fromCityCode, predication.getFromCityCode())
            && fieldActualEquals(fromMcc, predication.getFromMcc())
            && fieldActualEquals(toMcc, predication.getToMcc())
            && predication.getDepartTime() == effectiveTime
            && fieldActualEquals(predication.getFenceId(), fenceId);
    }
}
