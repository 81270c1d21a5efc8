/*
 * Adapts a port fence feature. Unlike the airport wrapper it can build a type 4 predication, and
 * its prior is the configured geo fence probability rather than a value from the feature.
 */
package com.huawei.skytone.outbound.predication.feature;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.predication.PortFenceFeature;
import com.huawei.skytone.service.predication.Predication;

public class PortFenceFeatureWrapper extends FeatureWrapper<PortFenceFeature> {
    @Override
    public float getPrioriProbability(PortFenceFeature feature) {
        return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
            .getGeoFenceProbability();
    }

    @Override
    public Predication extractPredication(PortFenceFeature feature) {
        // The fence type is not set, and matchPredication does not check it for type 4.
        Predication predication = new Predication();
        predication.setSourceFeatureType(4);
        predication.setFromCityCode(feature.getFromCityCode());
        predication.setFromMcc(feature.getFromMcc());
        predication.setToMcc(feature.getToMcc());
        predication.setDepartTime(feature.getEffectiveTime());
        predication.setExpireTime(feature.getExpireTime());
        predication.setFenceId(feature.getFenceId());
        return predication;
    }

    @Override
    public boolean matchPredication(PortFenceFeature feature, Predication predication) {
        if (predication == null) {
            return false;
        }

        // Blank city codes on both sides still match, while the mccs and the fence id must be
        // non-empty. The departure must equal the effective time exactly, so an extracted
        // predication matches its own feature when those fields are filled.
        return predication.getSourceFeatureType() == 4
            && this.fieldEquals(feature.getFromCityCode(), predication.getFromCityCode())
            && this.fieldActualEquals(feature.getFromMcc(), predication.getFromMcc())
            && this.fieldActualEquals(feature.getToMcc(), predication.getToMcc())
            && predication.getDepartTime() == feature.getEffectiveTime()
            && this.fieldActualEquals(predication.getFenceId(), feature.getFenceId());
    }
}
