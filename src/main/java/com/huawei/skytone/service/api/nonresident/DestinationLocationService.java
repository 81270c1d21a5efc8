/*
 * Declares a hive service that resolves a location id to a DestinationLocation and turns a
 * latitude and longitude pair into a Bd09Coordinate.
 */
package com.huawei.skytone.service.api.nonresident;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.Bd09Coordinate;
import com.huawei.skytone.model.noresident.destination.DestinationLocation;

/**
 *     位置解析服务
 */
public interface DestinationLocationService extends IBaseHiveService {

    DestinationLocation locate(long locationId);

    Bd09Coordinate translateCoordinate(double lat, double lon);

}
