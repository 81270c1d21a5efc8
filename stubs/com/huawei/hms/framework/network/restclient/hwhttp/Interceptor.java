// Stand-in for the HMS network kit (restclient.hwhttp.Interceptor): sees and may change each request and its
// response, in the order added to the HttpClient.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
