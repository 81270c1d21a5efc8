/*
 * Records network type and status snapshots on the shared work thread. Once buildHandler has run,
 * a message with what 1 and a long timestamp in obj adds a snapshot stamped with that time to a
 * queue created with capacity 16. The manager passes this handler to NetDiagReceiver, and later
 * searches the queue to tell whether the network changed since its last detection.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.NetworkInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkInfoMetrics;

import java.util.ArrayList;
import java.util.List;

public class NetworkInfoCache {
    private static final String TAG = "NetworkInfoCache";

    private Context context;

    private HandlerThread netInfoThread;

    /**
     * Null until buildHandler runs, so getHandler returns null before then.
     */
    private Handler handler;

    private LimitQueue<NetworkInfoMetrics> networkInfoList;

    public NetworkInfoCache(Context context, HandlerThread netInfoThread) {
        handler = null;
        networkInfoList = new LimitQueue<>(16);
        this.context = context;
        this.netInfoThread = netInfoThread;
    }

    public void buildHandler() {
        handler = new Handler(netInfoThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.i(TAG, "messageNum: " + msg.what);
                switch (msg.what) {
                    case 1:
                        // obj must be a Long, since it is unboxed here; any other type throws
                        // ClassCastException on the work thread.
                        long timeStamp = (long) msg.obj;
                        updateNetworkInfo(timeStamp);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns snapshots stamped at or after timeStamp; a timeStamp of 0 matches every stored
     * snapshot.
     */
    public List<NetworkInfoMetrics> searchNetInfo(long timeStamp) {
        List<NetworkInfoMetrics> networkInfoImplList = new ArrayList<>();
        if (networkInfoList == null) {
            return networkInfoImplList;
        }
        for (NetworkInfoMetrics networkInfoMetrics : networkInfoList) {
            if (networkInfoMetrics.getNetworkTimeStamp() >= timeStamp) {
                int index = networkInfoList.indexOf(networkInfoMetrics);
                Logger.v(TAG, "index:" + index + "size:" + networkInfoList.size());
                networkInfoImplList.add(networkInfoList.get(index));
            }
        }
        return networkInfoImplList;
    }

    /**
     * Reads the current type and status live; the timestamp only labels the snapshot and is not
     * looked up in the queue.
     */
    public NetworkInfoImpl getNetworkInfo(long timeStamp) {
        NetworkInfoImpl networkInfo = new NetworkInfoImpl();
        networkInfo.setNetworkType(NetworkUtil.getNetworkType(context));
        networkInfo.setNetworkStatus(NetworkUtil.networkStatus(context));
        networkInfo.setNetworkTimeStamp(timeStamp);
        return networkInfo;
    }

    public void cleanNetworkInfoList() {
        networkInfoList.clear();
    }

    public void cleanMessageQuene() {
        handler.removeCallbacksAndMessages(null);
    }

    private void updateNetworkInfo(long timeStamp) {
        Logger.i(TAG, "timeStamp:" + timeStamp);
        networkInfoList.add(getNetworkInfo(timeStamp));
    }
}
