// Stand-in for the HMS network kit's netdiag (netdiagtools.PingNet): pings an address `count` times, each within
// `timeout` ms (java.net.InetAddress.isReachable); succeeds when one answer comes, with the average time of the
// answers. The log of each try goes to `log`.
package com.huawei.hms.framework.netdiag.netdiagtools;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;

public class PingNet {
    public PingNetEntity ping(String ip, int count, int timeout, StringBuffer log) {
        long total = 0;
        int answered = 0;
        for (int i = 0; i < Math.max(count, 1); i++) {
            long start = System.nanoTime();
            boolean reached;
            try {
                reached = InetAddress.getByName(ip).isReachable(timeout);
            } catch (IOException e) {
                reached = false;
            }
            long took = System.nanoTime() - start;
            log.append(ip).append(reached ? " answered in " + took / 1000000 + "ms\n" : " no answer\n");
            if (reached) {
                answered++;
                total += took;
            }
        }
        if (answered == 0) {
            return new PingNetEntity(false, null);
        }
        return new PingNetEntity(true, String.format(Locale.ROOT, "%.1fms", total / 1e6 / answered));
    }
}
