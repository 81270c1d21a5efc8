/*
 * Watches signal strength on the shared work thread with a one-minute timer that reschedules
 * itself. Each tick records a Wi-Fi RSSI and mobile RSRP snapshot only when the reading for the
 * current network type moved by more than 10 since the last tick. When a tick arrives late, it
 * reports a freeze to the system control handler. buildHandler starts the loop and
 * cleanMessageQuene stops it by dropping the pending tick. The manager searches the recorded
 * snapshots to detect signal changes since its last detection.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.SignalInfoImpl;
import com.huawei.hms.framework.netdiag.info.SignalInfoMetrics;

import java.util.ArrayList;
import java.util.List;

public class SignalInfoCache {
    private static final String TAG = "SignalInfoCache";
    private static final int STRENGTH_DEFAULT_VALUE = -90; // initial value of the last signal strengths
    private static final int SIGNAL_INTERVAL = 10;  // change needed to update signalStrength
    private static final long DELAY_INTERVAL = 1 * 60 * 1000; // delay time to run monitor
    /**
     * A tick delivered at least 100 ms later than its 60 s delay counts as a freeze.
     */
    private static final long IS_FREEZE = 1 * 60 * 1000 + 100; // check if freeze

    private Context context;

    private HandlerThread signalThread;

    private Handler handler;

    private LimitQueue<SignalInfoMetrics> signalInfoList;

    /**
     * Updated on every tick for the active network type, whether or not a snapshot was recorded.
     */
    private int lastRsrp;

    private int lastRssi;

    public SignalInfoCache(Context context, HandlerThread siganlThread) {
        handler = null;
        signalInfoList = new LimitQueue<>(16);
        lastRsrp = STRENGTH_DEFAULT_VALUE;
        lastRssi = STRENGTH_DEFAULT_VALUE;
        this.context = context;
        this.signalThread = siganlThread;
    }

    /**
     * sysControlHandler may be null, in which case freezes are only logged; the first tick is
     * posted only after handler is assigned, because runMonitor sends through it.
     */
    public void buildHandler(Handler sysControlHandler) {
        handler = new Handler(signalThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.i(TAG, "messageNum: " + msg.what);
                switch (msg.what) {
                    case 1:
                        long timeStamp = (long) msg.obj;

                        if (isNeedToUpdate()) {
                            updateSignalInfo(timeStamp);
                        } else {
                            Logger.v(TAG, "is NOT need to update SignalInfoCache");
                        }

                        // timeStamp is when the tick was posted, so diff is the real delay.
                        // Example: a tick posted at t and handled at t + 60150 ms gives 60150,
                        // which reaches 60100, so a what 2 message with the current time is sent.
                        long currentTime = System.currentTimeMillis();
                        long diff = currentTime - timeStamp;
                        Logger.i(TAG, "now - timeStamp: " + diff);
                        if (diff >= IS_FREEZE) {
                            if (sysControlHandler != null) {
                                long nowTime = System.currentTimeMillis();
                                Message freezeMessage = Message.obtain();
                                freezeMessage.what = 2;
                                freezeMessage.obj = nowTime;
                                sysControlHandler.sendMessage(freezeMessage);
                            }
                            Logger.v(TAG, "isFreeze");
                        }
                        // Rescheduling on every tick keeps the loop running until
                        // cleanMessageQuene removes the pending message.
                        runMonitor();
                        break;
                    default:
                        break;
                }
            }
        };
        runMonitor();
    }

    /**
     * Returns snapshots stamped at or after timeStamp; since a snapshot is stored only after a
     * change above 10, any match means the signal moved.
     */
    public List<SignalInfoMetrics> searchSignalInfo(long timeStamp) {
        List<SignalInfoMetrics> signalInfoImplList = new ArrayList<>();
        if (signalInfoList == null) {
            return signalInfoImplList;
        }
        for (SignalInfoMetrics signalInfoMetrics : signalInfoList) {
            if (signalInfoMetrics.getSignalTimeStamp() >= timeStamp) {
                int index = signalInfoList.indexOf(signalInfoMetrics);
                Logger.v(TAG, "index:" + index + "size:" + signalInfoList.size());
                signalInfoImplList.add(signalInfoList.get(index));
            }
        }
        return signalInfoImplList;
    }

    /**
     * Reads both strengths live, whatever the network type; the timestamp only labels the
     * snapshot.
     */
    public SignalInfoImpl getSignalInfo(long timeStamp) {
        SignalInfoImpl signalInfo = new SignalInfoImpl();
        signalInfo.setWifiSignalStrength(NetworkUtil.getWifiRssi(context));
        signalInfo.setMobileSignalStrength(NetworkUtil.getMobileRsrp(context));
        signalInfo.setSignalTimeStamp(timeStamp);
        return signalInfo;
    }

    public void cleanSignalInfoList() {
        signalInfoList.clear();
    }

    public void cleanMessageQuene() {
        handler.removeCallbacksAndMessages(null);
    }

    private void updateSignalInfo(long timeStamp) {
        Logger.i(TAG, "timeStamp:" + timeStamp);
        signalInfoList.add(getSignalInfo(timeStamp));
    }

    // report the signal strength when change over 10db.
    private boolean isNeedToUpdate() {
        // Types 2, 3 and 4 use RSRP and type 1 uses RSSI; other types, including 5, never report.
        // A reading of 0 is not reported but still becomes the last value, so the next nonzero
        // reading is compared with 0. Example: last RSSI -90, now -75; the difference of 15
        // exceeds 10, so a snapshot is recorded and -75 is kept, and a later -70 differs by 5 and
        // is skipped.
        int networkType = NetworkUtil.getNetworkType(context);
        boolean needToReport = false;
        switch (networkType) {
            case 2:
            case 3:
            case 4:
                int mobileRsrp = NetworkUtil.getMobileRsrp(context);
                if (mobileRsrp != 0 && Math.abs(mobileRsrp  - lastRsrp) > SIGNAL_INTERVAL) {
                    needToReport = true;
                }
                lastRsrp = mobileRsrp;
                break;
            case 1:
                int wifiRssi = NetworkUtil.getWifiRssi(context);
                if (wifiRssi != 0 && Math.abs(wifiRssi  - lastRssi) > SIGNAL_INTERVAL) {
                    needToReport = true;
                }
                lastRssi = wifiRssi;
                break;
            default:
                break;
        }
        return needToReport;
    }

    /**
     * Posts one tick carrying the current time, delayed 60 s; handler must already be built.
     */
    private void runMonitor() {
        Logger.i(TAG, "runMonitor!");
        long timeStamp = System.currentTimeMillis();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = timeStamp;
        handler.sendMessageDelayed(msg, DELAY_INTERVAL);
    }

}
