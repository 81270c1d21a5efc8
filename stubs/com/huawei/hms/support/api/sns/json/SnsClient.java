// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.sns.json.SnsClient): only its Callback type (told the
// text reply of an SNS call) is used.
package com.huawei.hms.support.api.sns.json;

public interface SnsClient {
    interface Callback {
        void notify(String response);
    }
}
