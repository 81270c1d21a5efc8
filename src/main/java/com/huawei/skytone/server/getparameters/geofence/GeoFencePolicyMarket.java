/*
 * Registers the shared geofence settings under the configuration name GeoFencePolicyMarket and
 * adds no fields.
 */
package com.huawei.skytone.server.getparameters.geofence;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;

@Configurable(name = "GeoFencePolicyMarket")
@Keep
public class GeoFencePolicyMarket extends GeoFenceBasePolicy {
    private static final long serialVersionUID = 9152207764745466414L;
}
