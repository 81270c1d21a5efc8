/*
 * Keeps registered HiveProvider paths alive by calling them through the ContentResolver while each
 * path still has a fresh reference. addReference and start only post messages, and all work
 * happens in handleMessage on this handler's looper, so a single thread reads and writes the path
 * map. Each reference arms a TimerBoolean for 10 seconds. start launches a check that repeats
 * every 10 seconds and calls each path whose timer is still active. Expired entries stay in the
 * map and are skipped until another addReference refreshes them.
 */
package com.huawei.hive.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.hive.core.linklayer.HiveProvider;
import com.huawei.hive.core.util.ContextHolder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The keep alive service.
 */
public class KeepAliveService extends Handler {

    private static final int MSG_ALIVE_CHECK = 0;
    private static final int MSG_ADD_REFERENCE = 1;
    /**
     * Period between alive checks, equal to the TimerBoolean interval.
     */
    private static final long POST_DELAYED = 10_000L;
    private static final String TAG = "KeepAliveService";

    /**
     * Maps each path to its timer; it is touched only inside handleMessage, which confines this
     * unsynchronized HashMap to the looper thread.
     */
    private final Map<String, TimerBoolean> MAP = new HashMap<>();

    /**
     * Init.
     *
     * @param looper looper
     */
    public KeepAliveService(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ALIVE_CHECK:
                // Example with checks at 0 ms, 10000 ms and 20000 ms: a reference added at 3000 ms
                // expires at 13000 ms, so its path is called at the 10000 ms check and skipped at
                // 20000 ms.
                for (Map.Entry<String, TimerBoolean> entry : MAP.entrySet()) {
                    if (entry.getValue().isActive()) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "Keep %s alive.", entry.getKey()));
                        Uri uri = HiveProvider.parse(entry.getKey());
                        // The call carries an empty method name and no argument or extras; only
                        // the request reaching the provider behind the parsed URI matters here.
                        ContextHolder.get().getContentResolver().call(uri, "", null, null);
                    }
                }
                // Reschedules itself after every pass; without this line the loop started by
                // start() would run once and stop.
                sendEmptyMessageDelayed(MSG_ALIVE_CHECK, POST_DELAYED);
                break;
            case MSG_ADD_REFERENCE:
                String path = (String) msg.obj;
                // A path seen before only gets its expiry pushed 10 seconds ahead. A key mapped to
                // null is dropped and replaced by a new timer below, though this class itself
                // never stores null.
                if (MAP.containsKey(path)) {
                    TimerBoolean timerBoolean = MAP.get(path);
                    if (timerBoolean != null) {
                        timerBoolean.refresh();
                        return;
                    }
                    MAP.remove(path);
                }
                TimerBoolean timerBoolean = new TimerBoolean();
                timerBoolean.refresh();
                MAP.put(path, timerBoolean);
                break;
            default:
                break;
        }
    }

    /**
     * Start the service.
     */
    public void start() {
        // Sent without delay, so the first check runs as soon as the looper reaches it; each call
        // starts its own self-rescheduling chain, so calling start twice doubles the calls per
        // period.
        Message msg = new Message();
        msg.what = MSG_ALIVE_CHECK;
        sendMessage(msg);
    }

    /**
     * Add alive reference.
     *
     * @param path the key of the reference
     */
    public void addReference(String path) {
        // Hands the path to the looper thread instead of touching the map here, so callers on any
        // thread never reach the map directly.
        Message msg = new Message();
        msg.what = MSG_ADD_REFERENCE;
        msg.obj = path;
        sendMessage(msg);
    }
}
