// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.HttpsHelper (vendor SDK, not served; the tree holds
// part of the SDK): opens an HTTPS connection with the platform TLS settings.
package cn.com.xy.sms.sdk.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class HttpsHelper {
    private HttpsHelper() {
    }

    public static HttpURLConnection openHttpsConnection(String url) throws IOException {
        return (HttpsURLConnection) new URL(url).openConnection();
    }
}
