// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.entity.sns.json.SnsOutIntent): reply of an SNS call
// (its JSON body and the Intent to start, if any).
package com.huawei.hms.support.api.entity.sns.json;

import android.content.Intent;

public class SnsOutIntent {
    private final String json;

    private Intent intent;

    public SnsOutIntent(String json) {
        this.json = json;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
