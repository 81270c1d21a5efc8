// Stand-in for the HMS location kit (com.huawei.hms.location.GeofenceService): registers geofences with the
// location device. This device reports no fix: the geofences are accepted and no transition ever fires.
package com.huawei.hms.location;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

public class GeofenceService {
    GeofenceService() {
    }

    /**
     * Always succeeds, unlike HMS, whose task can fail.
     */
    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent pendingIntent) {
        return done();
    }

    public Task<Void> deleteGeofenceList(List<String> geofenceIds) {
        return done();
    }

    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
