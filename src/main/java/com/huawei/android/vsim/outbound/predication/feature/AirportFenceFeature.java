/*
 * Airport geo-fence feature that never produces a prediction of its own and only serves to confirm
 * an existing air-ticket prediction. Its prior probability comes from the shared cached config,
 * the same value the port fence feature reads.
 */
package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.exception.OutBoundException;
import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class AirportFenceFeature extends Feature {
    private String cityCode;
    private String mcc;

    @Override
    public int getFeatureType() {
        return FeatureType.AIRPORT_FENCE;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Returning false tells callers not to call extractPredication, which throws for this class.
     */
    @Override
    public boolean isKeyFeature() {
        return false;
    }

    @Override
    public float getPrioriProbability() {
        return IntelligentConfig.getCache().getGeoFenceProbability();
    }

    /**
     * 使用该方法前，需要先判断属性isKeyFeature() == true
     *
     * @return Predication 预测对象
     */
    @Override
    public Predication extractPredication() {
        throw new OutBoundException("misuse exception, geo fence feature is not key feature.");
    }

    @Override
    public boolean matchPredication(Predication predication) {
        if (predication == null) {
            return false;
        }

        // 机票预测：起飞城市与Mcc均一致，且起飞时间在机场采集有效期内
        long timeDiff = predication.getDepartTime() - effectiveTime;
        // Matches only an air-ticket prediction whose city codes are equal or both empty, whose
        // mcc equals a non-empty mcc here, and whose departure falls strictly after effectiveTime
        // and within the configured expiry times 1000. For example, an expiry of 7200 accepts
        // departures up to 7,200,000 after effectiveTime.
        return predication.getSourceFeatureType() == FeatureType.AIR_TICKET
            && fieldEquals(cityCode, predication.getFromCityCode())
            && fieldActualEquals(mcc, predication.getFromMcc())
            && timeDiff > 0 && (timeDiff < IntelligentConfig.getCache().getCollectAirportExpireTime() * 1000L);
    }
}
