// Stand-in for the HMS network kit (network.download.DownloadTaskBean): one download task (name, URLs tried in
// order then the failover URLs, file written, callback) and, once done, its response and size.
package com.huawei.hms.framework.network.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskBean {
    private String name;

    private List<String> urls = new ArrayList<>();

    private List<String> failoverUrls = new ArrayList<>();

    private String filePath;

    private DownloadTaskHandler callback;

    private volatile DownloadResponse response;

    private volatile long alreadyDownloadSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls == null ? new ArrayList<>() : urls;
    }

    public List<String> getFailoverUrls() {
        return failoverUrls;
    }

    public void setFailoverUrls(List<String> failoverUrls) {
        this.failoverUrls = failoverUrls == null ? new ArrayList<>() : failoverUrls;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DownloadTaskHandler getCallback() {
        return callback;
    }

    public void setCallback(DownloadTaskHandler callback) {
        this.callback = callback;
    }

    public DownloadResponse getResponse() {
        return response;
    }

    void setResponse(DownloadResponse response) {
        this.response = response;
    }

    public long getAlreadyDownloadSize() {
        return alreadyDownloadSize;
    }

    void setAlreadyDownloadSize(long alreadyDownloadSize) {
        this.alreadyDownloadSize = alreadyDownloadSize;
    }
}
