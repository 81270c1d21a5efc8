/*
 * Adapts an airport fence feature for the engine. It can support a type 1 predication but can
 * never start one, and its prior is the configured geo fence probability, shared by every feature
 * of this type.
 */
package com.huawei.skytone.outbound.predication.feature;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.outbound.OutBoundException;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.predication.AirportFenceFeature;
import com.huawei.skytone.service.predication.Predication;

public class AirportFenceFeatureWrapper extends FeatureWrapper<AirportFenceFeature> {
    @Override
    public float getPrioriProbability(AirportFenceFeature feature) {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
            .getGeoFenceProbability();
    }

    @Override
    public Predication extractPredication(AirportFenceFeature feature) {
        // Always throws, so callers must not use airport fence features as predication sources.
        throw new OutBoundException("misuse exception, geo fence feature is not key feature.");
    }

    @Override
    public boolean matchPredication(AirportFenceFeature feature, Predication predication) {
        if (predication == null) {
            return false;
        }

        // The departure must fall strictly after the effective time and within the configured
        // expire time scaled by 1000; a setting of 3600 allows timeDiff from 1 to 3,599,999. City
        // codes also match when both are empty, but the mcc must be non-empty.
        long timeDiff = predication.getDepartTime() - feature.getEffectiveTime();
        return predication.getSourceFeatureType() == 1
            && this.fieldEquals(feature.getCityCode(), predication.getFromCityCode())
            && this.fieldActualEquals(feature.getMcc(), predication.getFromMcc())
            && timeDiff > 0 && timeDiff < Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
            .getCollectAirportExpireTime() * 1000L;
    }
}
