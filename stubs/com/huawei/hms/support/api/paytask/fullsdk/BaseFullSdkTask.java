// Stand-in for the HMS pay kit (com.huawei.hms.support.api.paytask.fullsdk.BaseFullSdkTask): the Task of a pay
// made through the full SDK, whose pay screen subclasses build (getFullSdkIntent). This device has no pay screen,
// so the task never completes: nothing is paid.
package com.huawei.hms.support.api.paytask.fullsdk;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iapfull.bean.PayRequest;
import com.huawei.hms.support.api.pay.PayResult;

public abstract class BaseFullSdkTask<T> extends Task<PayResult> {
    protected Context mContext;

    protected T mRequest;

    public BaseFullSdkTask(Context context, T request) {
        this.mContext = context;
        this.mRequest = request;
    }

    protected abstract PayRequest createRequestParams();

    protected abstract Intent getFullSdkIntent();
}
