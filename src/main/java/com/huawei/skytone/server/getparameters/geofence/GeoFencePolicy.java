/*
 * Registers the shared geofence settings under the configuration name GeoFencePolicy and adds no
 * fields.
 */
package com.huawei.skytone.server.getparameters.geofence;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;

@Configurable(name = "GeoFencePolicy")
@Keep
public class GeoFencePolicy extends GeoFenceBasePolicy {
    private static final long serialVersionUID = 9218058309455037097L;
}
