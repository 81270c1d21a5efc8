package com.huawei.hianalytics;

/**
 * Plain holder with public fields; port has no getter and defaults to 0.
 */
public class ServerConfig {
    public String host;
    public int port;
    public String path;
    public String token;

    /**
     * Get the host name
     *
     * @return host
     */
    public String getHost() {
        return host;
    }

    /**
     * Get the path
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * Get the token string
     *
     * @return token
     */
    public String getToken() {
        return token;
    }
}
