/*
 * Publishes destination lookup as a Hive service in the service process by forwarding every call
 * to one DestinationLocator.
 */
package com.huawei.skytone.nonresident.service;

import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.Bd09Coordinate;
import com.huawei.skytone.model.noresident.destination.DestinationLocation;
import com.huawei.skytone.service.api.nonresident.DestinationLocationService;

@HiveService(authority = "com.huawei.skytone.service", from = DestinationLocationService.class,
        name = "DestinationLocationService", process = "service")
public class DestinationLocationServiceImpl implements DestinationLocationService {

    /**
     * Created once per service instance, so locate and translateCoordinate share whatever state
     * this locator keeps between calls.
     */
    private final DestinationLocator locator = new DestinationLocator();

    @Override
    public DestinationLocation locate(long timestamp) {
        return this.locator.locate(timestamp);
    }

    @Override
    public Bd09Coordinate translateCoordinate(double latitude, double longitude) {
        return this.locator.translateCoordinate(latitude, longitude);
    }
}
