/*
 * Runs continuous location updates and listener removal through one lazily created FusedLocator
 * shared by both methods.
 */
package com.huawei.hicloud.location;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.service.location.LocationMainService;

@HiveService(name = "LocationMainService", from = LocationMainService.class,
        authority = "com.huawei.skytone.main")
public class LocationMainServiceImpl implements LocationMainService {
    private FusedLocator mFusedLocator;

    @Override
    public void mainRequestUpdate(FusedLocationRequest request, FusedLocationListener listener) {
        if (mFusedLocator == null) {
            mFusedLocator = new FusedLocator();
        }
        // The third argument is false here, while the remote service passes true for its single
        // updates.
        mFusedLocator.requestUpdate(request, listener, false);
    }

    @Override
    public void mainRemoveLocationListener(FusedLocationListener listener) {
        // Before any update request no FusedLocator exists, so removal does nothing.
        if (mFusedLocator == null) {
            return;
        }
        mFusedLocator.removeLocationListener(listener);
    }
}
