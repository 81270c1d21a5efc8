// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by this registry). There is
// no location device here: a started client reports nothing by itself; a test hands a fix to the started clients
// with deliverLocation.
package com.baidu.location;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<>();

    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();

    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        STARTED.add(this);
    }

    public void stop() {
        STARTED.remove(this);
    }

    /** Test hook: hands a fix to every listener of every started client. */
    public static void deliverLocation(BDLocation location) {
        for (LocationClient client : STARTED) {
            for (BDAbstractLocationListener listener : client.listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
