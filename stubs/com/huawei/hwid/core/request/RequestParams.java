// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.request.RequestParams (account SDK, not served; the
// tree holds RequestThread of this package): one request to the account server.
package com.huawei.hwid.core.request;

public class RequestParams {
}
