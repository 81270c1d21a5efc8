package com.huawei.hicloud.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusedLocatorTest {
    @Test
    public void singleUpdateWithoutFixFailsAndIsRemovedAfterMaxWait() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.subscribeApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        FusedLocationRequest request = new FusedLocationRequest();
        request.setPriority(FusedLocationRequest.PRIORITY_LOW_POWER);
        request.setMaxWaitTime(15000);
        int[] failures = {0};

        new FusedLocator().requestUpdate(request, new FusedLocationListener() {
            @Override
            public void onSuccess(FusedLocation fusedLocation) {
            }

            @Override
            public void onFailure() {
                failures[0]++;
            }
        }, true);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("FusedLocator".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofMillis(15000));
            }
        }

        assertEquals(1, failures[0]);
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }
}
