// Stand-in for the HMS IAP kit (com.huawei.hms.iap.IapApiException): failure of an IAP call.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
