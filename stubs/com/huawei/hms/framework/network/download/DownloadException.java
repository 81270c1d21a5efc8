// Stand-in for the HMS network kit (network.download.DownloadException): why a download failed.
package com.huawei.hms.framework.network.download;

public class DownloadException extends Exception {
    private final String errorMessage;

    public DownloadException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
