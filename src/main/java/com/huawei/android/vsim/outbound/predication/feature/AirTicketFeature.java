package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.outbound.predication.Predication;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Key feature built from a flight; it is the only feature here that can turn itself into a
 * predication.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AirTicketFeature extends Feature {

    /**
     * 航班号
     */
    private String flightNumber;

    /**
     * 出发城市代码
     */
    private String fromCityCode;

    /**
     * 起飞地信息
     */
    private String from;

    /**
     * 降落地信息
     */
    private String to;

    /**
     * 起飞地所属MCC
     */
    private String fromMcc;

    /**
     * 降落地所属MCC
     */
    private String toMcc;

    /**
     * 起飞时间
     */
    private long departTime;

    /**
     * 降落时间
     */
    private long arriveTime;

    /**
     * 图标
     */
    private String logo;

    @Override
    public int getFeatureType() {
        return 1;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }

    @Override
    public float getPrioriProbability() {
        return IntelligentConfig.getCache().getAirTicketProbability();
    }

    /**
     * Copies only the fields used by matches, plus update time, so a predication built here always
     * matches the feature it came from.
     */
    @Override
    public Predication extractPredication() {
        final Predication predication = new Predication();
        predication.setSourceFeatureType(1);
        predication.setFromCityCode(fromCityCode);
        predication.setFromMcc(fromMcc);
        predication.setToMcc(toMcc);
        predication.setUpdateTime(updateTime);
        predication.setDepartTime(departTime);
        return predication;
    }

    @Override
    public boolean matchPredication(final Predication predication) {
        if (predication != null) {
            // A type 6 predication is matched by any air ticket here, yet needCalculateProbability
            // refuses it, so both methods must stay in step.
            if (predication.getSourceFeatureType() == 6) {
                return true;
            }
            // Operator precedence makes this read as "not a key feature, or all four fields
            // match"; departure time must be equal to the millisecond, and MCCs go through
            // fieldActualEquals while the city code goes through fieldEquals.
            if (!isKeyFeature() || fieldEquals(fromCityCode, predication.getFromCityCode())
                    && fieldActualEquals(fromMcc, predication.getFromMcc())
                    && fieldActualEquals(toMcc, predication.getToMcc())
                    && departTime == predication.getDepartTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needCalculateProbability(final Predication predication) {
        return predication != null && predication.getSourceFeatureType() != 6;
    }

}
