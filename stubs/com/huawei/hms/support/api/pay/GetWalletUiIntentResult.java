// Stand-in for the HMS pay kit (com.huawei.hms.support.api.pay.GetWalletUiIntentResult): result of a call, filled by its TaskApiCall
package com.huawei.hms.support.api.pay;

import android.app.PendingIntent;
import com.huawei.hms.support.api.client.Result;

public class GetWalletUiIntentResult extends Result {
    private PendingIntent pendingIntent;

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
