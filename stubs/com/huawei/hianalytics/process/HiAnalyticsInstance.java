// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.process.HiAnalyticsInstance (analytics SDK, not served).
// Events are queued in memory; no analytics server is rebuilt, so onReport only empties the queue into the log.
package com.huawei.hianalytics.process;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalyticsSDK";

    private final String tag;

    private final HiAnalyticsConfig config;

    private final List<String> pending = new ArrayList<>();

    private String appId;

    private HiAnalyticsInstance(String tag, HiAnalyticsConfig config) {
        this.tag = tag;
        this.config = config;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    /**
     * Only the event ID is kept and the data map is dropped, unlike the kit, which records the
     * map.
     */
    public synchronized void onEvent(String eventId, LinkedHashMap<String, String> data) {
        pending.add(eventId);
    }

    public synchronized void onReport(int type) {
        Log.i(TAG, tag + " report type " + type + ": " + pending.size() + " event(s) dropped, no collector here");
        pending.clear();
    }

    public static class Builder {
        private final Context context;

        private HiAnalyticsConfig operConf;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOperConf(HiAnalyticsConfig operConf) {
            this.operConf = operConf;
            return this;
        }

        public HiAnalyticsInstance create(String tag) {
            return new HiAnalyticsInstance(tag, operConf);
        }
    }
}
