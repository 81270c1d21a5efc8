// Stand-in for the HMS network kit (restclient.hianalytics.RequestFinishedInfo): what is known of a finished
// request (protocol used, address that answered).
package com.huawei.hms.framework.network.restclient.hianalytics;

public class RequestFinishedInfo {
    private final Metrics metrics = new Metrics();

    public Metrics getMetrics() {
        return metrics;
    }

    public static class Metrics {
        private volatile String protocol;

        private volatile String successIp;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getSuccessIp() {
            return successIp;
        }

        public void setSuccessIp(String successIp) {
            this.successIp = successIp;
        }
    }
}
