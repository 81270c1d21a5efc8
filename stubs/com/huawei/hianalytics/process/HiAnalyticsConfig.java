// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.process.HiAnalyticsConfig (analytics SDK, not served):
// the collection options, only kept.
package com.huawei.hianalytics.process;

public class HiAnalyticsConfig {
    private final boolean enableImei;

    private final boolean enableUdid;

    private final boolean enableUuid;

    private final String collectUrl;

    private HiAnalyticsConfig(Builder builder) {
        this.enableImei = builder.enableImei;
        this.enableUdid = builder.enableUdid;
        this.enableUuid = builder.enableUuid;
        this.collectUrl = builder.collectUrl;
    }

    public static class Builder {
        private boolean enableImei;

        private boolean enableUdid;

        private boolean enableUuid;

        private String collectUrl;

        public Builder setEnableImei(boolean enableImei) {
            this.enableImei = enableImei;
            return this;
        }

        public Builder setEnableUDID(boolean enableUdid) {
            this.enableUdid = enableUdid;
            return this;
        }

        public Builder setEnableUUID(boolean enableUuid) {
            this.enableUuid = enableUuid;
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
