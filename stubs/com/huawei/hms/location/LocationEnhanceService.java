// Stand-in for the HMS location kit (com.huawei.hms.location.LocationEnhanceService): asks the state of the
// geofences of a scene. The location device reports nothing here: the answer arrives only when a test has handed
// one in (setSceneResponse); otherwise the listener is never called.
package com.huawei.hms.location;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class LocationEnhanceService {
    private static volatile LocationSceneResponse handedIn;

    public LocationEnhanceService(Context context) {
    }

    /** For tests: the response the next scene requests answer with (null: none). */
    public static void setSceneResponse(LocationSceneResponse response) {
        handedIn = response;
    }

    public Task<LocationSceneResponse> getLocationSceneResponse(LocationSceneRequest request) {
        LocationSceneResponse response = handedIn;
        TaskCompletionSource<LocationSceneResponse> source = new TaskCompletionSource<>();
        if (response != null) {
            source.setResult(response);
        }
        return source.getTask();
    }
}
