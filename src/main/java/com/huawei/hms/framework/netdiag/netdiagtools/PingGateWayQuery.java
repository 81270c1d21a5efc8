/*
 * Pings an IP address through PingNet and reports the outcome as a DetectImpl with diag type 0.
 * Input that is neither dotted IPv4 nor IPv6 with exactly seven colons fails with code 0 before
 * any ping, and so does input equal to one of three string resources. Otherwise a failed ping
 * gives code 0 and a successful one gives code 1. A success whose rounded time exceeds overTime
 * gives code 2.
 */
package com.huawei.hms.framework.netdiag.netdiagtools;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.DetectImpl;
import com.huawei.hms.framework.network.network_netdiag.R;

public class PingGateWayQuery implements IQuery {
    private static final String TAG = "PingGateWayQuery";

    // Number of Ping times
    private int pingCount = 3;

    // Time out period of a single Ping
    private int overTime = 30;

    /**
     * Stored by query so that isSpecIP can read string resources; isSpecIP must not run before
     * query has set it.
     */
    private Context context;

    @Override
    public DetectImpl query(Context context, String ipStr) {
        Logger.v(TAG, "entry to ping detect");
        this.context = context;

        DetectImpl pingResult = new DetectImpl();
        pingResult.setDiagType(0);
        pingResult.setDiagTimeStamp(System.currentTimeMillis());

        // elapsedRealtime is monotonic, so the measured total time is unaffected by wall-clock
        // changes, unlike the timestamp set above.
        long startTime = SystemClock.elapsedRealtime();
        if (!isIpV4(ipStr) && !isIpV6(ipStr)) {
            pingResult.setStatusCode(0);
            Logger.d(TAG, "ping ip is in wrong format");
            return pingResult;
        }
        if (isSpecIP(ipStr)) {
            pingResult.setStatusCode(0);
            Logger.d(TAG, "ping ip is a specil type");
            return pingResult;
        }

        PingNetEntity pingNetEntity = new PingNet().ping(ipStr, pingCount, overTime, new StringBuffer());
        long pingTime = 0;

        if (!pingNetEntity.isPingSucces()) {
            pingResult.setStatusCode(0);
            Logger.d(TAG, "ping failed");
        } else {
            pingResult.setStatusCode(1);
            if (pingNetEntity.getPingTime() != null) {
                pingTime = revertTime(pingNetEntity.getPingTime());
                // overTime doubles as the latency limit: "30.4ms" rounds to 30 and stays code 1,
                // while "30.5ms" rounds to 31 and becomes code 2.
                if (pingTime > overTime) {
                    Logger.d(TAG, "ping time is over 30ms");
                    pingResult.setStatusCode(2);
                }
            }
        }

        long stopTime = SystemClock.elapsedRealtime();
        pingResult.setTotalTime(stopTime - startTime);
        Logger.d(TAG, "DiagType：" + pingResult.getDiagType() + "   DiagCode：" + pingResult.getStatusCode());
        return pingResult;
    }

    /**
     * convert the ms format string into a rounded number of milliseconds
     *
     * @param time 32.0ms
     * @return 32
     */
    private long revertTime(String time) {
        String ret = time.replace("ms", "").trim();
        // Adding 0.5 before the cast truncates rounds halves up: 12.6 becomes 13.1, then 13. A
        // string that is not a number throws NumberFormatException to the caller.
        return (long) (Float.parseFloat(ret) + 0.5f);
    }

    private boolean isIpV4(String ipStr) {
        if (ipStr == null || ipStr.length() > 15 || ipStr.isEmpty()) {
            return false;
        }
        if (!ipStr.replace(".", "").matches("[0-9]+")) {
            return false;
        }

        String[] arr = ipStr.split("\\.");

        if (arr.length != 4) {
            return false;
        }

        for (String str : arr) {
            if (str.isEmpty() || str.length() > 4) {
                return false;
            }

            if (Integer.parseInt(str) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires exactly seven colons and hex groups of up to four digits. So "1:2:3:4:5:6:7:8"
     * passes, while a compressed form such as "fe80::1", which has only two colons, returns false.
     */
    private boolean isIpV6(String ipStr) {
        if (ipStr == null || ipStr.length() > 39 || ipStr.isEmpty()) {
            return false;
        }
        char[] chArr = ipStr.toCharArray();
        int size = 0;
        for (int i = 0; i < chArr.length; i++) {
            if (':' == chArr[i]) {
                size++;
            }
        }
        if (size != 7) {
            return false;
        }

        String[] arr = ipStr.split("\\:");
        for (String str : arr) {
            if (str.length() > 4) {
                return false;
            }
        }

        return ipStr.replace(":", "").matches("[A-Fa-f0-9]+");
    }

    private boolean isSpecIP(String ipStr) {
        String specIP0 = context.getString(R.string.spec_ip_0);
        String specIP1 = context.getString(R.string.spec_ip_1);
        String specIP2 = context.getString(R.string.spec_ip_2);

        return ipStr.equals(specIP0) || ipStr.equals(specIP1) || ipStr.equals(specIP2);
    }
}
