// Stand-in for the HMS network kit's netdiag (cache.SysControlCache): records when system controls (idle,
// background restriction, power mode) changed, from the messages (what = 1, obj = time in ms) that
// NetDiagReceiver sends to its handler on the work thread, like the tree's NetworkInfoCache does for networks.
package com.huawei.hms.framework.netdiag.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.SystemControlImpl;

import java.util.ArrayList;
import java.util.List;

public class SysControlCache {
    private static final String TAG = "SysControlCache";

    private final HandlerThread workThread;

    private final LimitQueue<SystemControlImpl> sysControlList = new LimitQueue<>(16);

    private Handler handler;

    public SysControlCache(Context context, HandlerThread workThread) {
        this.workThread = workThread;
    }

    public void buildHandler() {
        handler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Logger.i(TAG, "messageNum: " + msg.what);
                if (msg.what == 1 && msg.obj instanceof Long) {
                    synchronized (sysControlList) {
                        sysControlList.add(new SystemControlImpl((Long) msg.obj));
                    }
                }
            }
        };
    }

    public Handler getHandler() {
        return handler;
    }

    public List<SystemControlImpl> searchSysControlInfo(long timeStamp) {
        List<SystemControlImpl> found = new ArrayList<>();
        synchronized (sysControlList) {
            for (SystemControlImpl info : sysControlList) {
                if (info.getTimeStamp() >= timeStamp) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    public SystemControlImpl getSystemControlInfo(long timeStamp) {
        return new SystemControlImpl(timeStamp);
    }

    public void cleanSystemControlInfoList() {
        synchronized (sysControlList) {
            sysControlList.clear();
        }
    }

    public void cleanMessageQuene() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
