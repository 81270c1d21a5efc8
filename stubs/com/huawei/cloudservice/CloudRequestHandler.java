// Stand-in for the HwID CloudAccount SDK's com.huawei.cloudservice.CloudRequestHandler (account SDK, not served).
package com.huawei.cloudservice;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus errorStatus);
}
