// Stand-in for the HMS location kit (com.huawei.hms.location.LocationSceneRequest): asks the state of the
// geofences of one scene mode.
package com.huawei.hms.location;

public class LocationSceneRequest {
    private final int sceneMode;

    public LocationSceneRequest(int sceneMode) {
        this.sceneMode = sceneMode;
    }
}
