// Stand-in for the HMS location kit (com.huawei.hms.location.LocationSceneResponse): the state of the geofences of
// a scene mode (geofence id to state text). Only a test hands one in.
package com.huawei.hms.location;

import java.util.HashMap;

public class LocationSceneResponse {
    private final int sceneMode;

    private final HashMap<String, String> responseMap;

    public LocationSceneResponse(int sceneMode, HashMap<String, String> responseMap) {
        this.sceneMode = sceneMode;
        this.responseMap = responseMap;
    }

    public int getSceneMode() {
        return sceneMode;
    }

    public HashMap<String, String> getResponseMap() {
        return responseMap;
    }
}
