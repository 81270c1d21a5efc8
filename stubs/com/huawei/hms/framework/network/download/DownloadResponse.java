// Stand-in for the HMS network kit (network.download.DownloadResponse): status and headers of a download's
// response.
package com.huawei.hms.framework.network.download;

import java.util.List;
import java.util.Map;

public class DownloadResponse {
    private final int status;

    private final Map<String, List<String>> headers;

    public DownloadResponse(int status, Map<String, List<String>> headers) {
        this.status = status;
        this.headers = headers;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
