/*
 * Initialization for the process named "ui", run through the ProcessInitialer contract. It sets up
 * HTTP and registers an OOBE callback that runs GrsInit.initWithOObe once the OOBE result arrives.
 * It then runs the policy-based GrsInit step at once and starts the fast engine only in the China
 * region. Last it starts notifications, and it always returns true.
 */
package com.huawei.android.vsim.base.initialer;

import android.content.Context;

import com.huawei.android.vsim.base.GrsInit;
import com.huawei.android.vsim.base.NotificationStartup;
import com.huawei.android.vsim.base.ProcessInitialer;
import com.huawei.android.vsim.fastviewsdk.FastEngineUtils;
import com.huawei.hicloud.base.utils.SafeUnbox;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.HttpUtil;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.region.RegionService;

public class UiProcessInitialer implements ProcessInitialer {
    public static final String PROCESS_NAME = "ui";
    private static final String TAG = "UiProcessInitialer";

    @Override
    public boolean init(Context context) {
        LogX.d(TAG, "UiProcessInitialer init ");
        HttpUtil.init(ContextUtils.getApplicationContext(), true);

        OOBEUtil.init(ContextUtils.getApplicationContext(), new Action() {
            @Override
            public void call(Object data) {
                // The callback data is cast to Boolean; SafeUnbox turns a null result into false
                // for the log only.
                onOobeResult((Boolean) data);
            }

            public void onOobeResult(Boolean result) {
                Logger.i(TAG, "OOBE isAgreeOObe:" + SafeUnbox.unbox(result, false));
                // Runs whether or not the user agreed.
                GrsInit.initWithOObe();
            }
        });

        GrsInit.initWithPolicy();

        // 判断国家版本，CN版本需要初始化提速引擎
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            FastEngineUtils.initFastEngine();
        }

        new NotificationStartup().startup(context);
        // Always true; none of the steps above can change the result.
        return true;
    }
}
