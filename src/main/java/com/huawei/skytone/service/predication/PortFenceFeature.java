/*
 * A Feature subtype holding a departure city code, origin and destination mcc and a fence id; it
 * always reports feature type 4 and always counts as a key feature.
 */
package com.huawei.skytone.service.predication;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class PortFenceFeature extends Feature {

    private static final long serialVersionUID = 575338448475955301L;

    private String fromCityCode;

    private String fromMcc;

    private String toMcc;

    private String fenceId;

    @Override
    public int getFeatureType() {
        return 4;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }
}
