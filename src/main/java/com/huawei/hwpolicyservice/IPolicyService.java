/*
 * Lifecycle, policy-change, broadcast-dispatch and recheck operations that HwPolicyVirtualService
 * implements.
 */
package com.huawei.hwpolicyservice;

import android.content.Context;
import android.content.Intent;

public interface IPolicyService {
    void onCreate();

    void onDestroy();

    void notifyPolicyChange();

    void dispatchBroadcast(Context context, Intent intent);

    void reCheck();
}
