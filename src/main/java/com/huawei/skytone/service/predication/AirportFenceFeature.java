/*
 * A feature describing an airport geo-fence, holding its city code and mcc. It reports type
 * AIRPORT_FENCE and, unlike the big-data and Bayesian features, is never a key feature.
 */
package com.huawei.skytone.service.predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class AirportFenceFeature extends Feature {

    private static final long serialVersionUID = -8355234542570027494L;

    private String cityCode;

    private String mcc;

    @Override
    public int getFeatureType() {
        return FeatureType.AIRPORT_FENCE;
    }

    @Override
    public boolean isKeyFeature() {
        return false;
    }
}
