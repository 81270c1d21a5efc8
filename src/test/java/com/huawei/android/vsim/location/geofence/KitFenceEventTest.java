package com.huawei.android.vsim.location.geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.vsim.StartedApp;
import com.huawei.hive.core.Hive;
import com.huawei.hms.location.GeofenceData;
import com.huawei.skytone.outbound.location.locator.GeoLocationHistory;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.outbound.location.LocationSpService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A fence event of the location kit in the started app: the kit broadcasts the PendingIntent that
 * GeoFenceHiveServiceImpl registers, and the fence status the app keeps records the fence as entered.
 * The location history announces a location as new when it has none before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class KitFenceEventTest {
    @Test
    public void kitEnterEventRecordsTheFenceAsEntered() {
        StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.huawei.skytone.geofence.action.GEOFENCE_STATE_CHANGED")
            .setPackage(app.getPackageName())
            .putExtra(GeofenceData.EXTRA_CONVERSION, 1)
            .putExtra(GeofenceData.EXTRA_UNIQUE_IDS, new String[] {"com.huawei.skytone_1001"}));
        shadowOf(Looper.getMainLooper()).idle();

        FenceStatus status = Hive.INST.route(LocationSpService.class).getLastFenceStatus().get("1001");
        assertEquals(1, status.getConversion());
    }

    @Test
    public void firstLocationOfAnEmptyHistoryIsAnnouncedAsNew() {
        StartedApp.start();
        final List<LocationInfo> announced = new ArrayList<>();
        GeoLocationHistory history = new GeoLocationHistory(new GeoLocationHistory.FenceStateChangeListener() {
            @Override
            public void intoNewStableFence(LocationInfo info, boolean isEnableBayesianClassification) {
            }

            @Override
            public void intoNewLocation(LocationInfo info) {
                announced.add(info);
            }

            @Override
            public void intoFence(LocationInfo info) {
            }
        });
        LocationInfo location = LocationInfo.fromWifiAndCell(null, null, FenceData.DEFAULT_NOT_IN_FENCE);

        history.handleNewLocation(location);

        assertEquals(1, announced.size());
    }
}
