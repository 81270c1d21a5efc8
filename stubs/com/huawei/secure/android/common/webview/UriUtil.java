// Stand-in for the secure components library (secure.android.common.webview.UriUtil): the host of a URL (""
// when there is none).
package com.huawei.secure.android.common.webview;

import android.net.Uri;

public final class UriUtil {
    private UriUtil() {
    }

    public static String getHostByURI(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
