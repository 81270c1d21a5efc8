// Stand-in for the HMS network kit (restclient.hwhttp.ClientConfiguration): per-call timeouts (ms) and retries.
package com.huawei.hms.framework.network.restclient.hwhttp;

public class ClientConfiguration {
    private final int connectTimeout;

    private final int readTimeout;

    private final int retryTimeOnConnectionFailure;

    ClientConfiguration(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryTimeOnConnectionFailure = builder.retryTimeOnConnectionFailure;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryTimeOnConnectionFailure() {
        return retryTimeOnConnectionFailure;
    }

    public static class Builder {
        private int connectTimeout = 10000;

        private int readTimeout = 10000;

        private int retryTimeOnConnectionFailure;

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int retryTimeOnConnectionFailure) {
            this.retryTimeOnConnectionFailure = retryTimeOnConnectionFailure;
            return this;
        }

        public ClientConfiguration build() {
            return new ClientConfiguration(this);
        }
    }
}
