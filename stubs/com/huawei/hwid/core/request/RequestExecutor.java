// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.request.RequestExecutor (account SDK, not served; the
// tree holds RequestThread of this package). The account server is not rebuilt: a request yields an empty result.
package com.huawei.hwid.core.request;

import android.content.Context;
import android.os.Bundle;

final class RequestExecutor {
    private RequestExecutor() {
    }

    static Bundle execute(Context context, RequestParams request, String url) {
        return new Bundle();
    }
}
