/*
 * Decides whether an MCC change event reaches the outbound handler. It reads the new and old MCC
 * from the event bundle and logs both. It accepts only a move from the domestic code to a
 * different, non-empty code.
 */
package com.huawei.skytone.outbound.collect;

import android.os.Bundle;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;

import java.util.Locale;

/**
 * Mcc状态变化的接受器
 */
public class MccChangedAcceptor implements EventAcceptor<MccChangedEvent> {
    private static final String TAG = "OutboundInfoCollector";

    // 国内mcc
    private static final String MCC_CHINA = "460";

    @Override
    public boolean accept(MccChangedEvent event) {
        Bundle bundle = event.getBundle();
        // Without a bundle no MCC can be read, so the event is rejected.
        if (bundle == null) {
            return false;
        }
        String mcc = bundle.getString("mcc", "");
        String oldMcc = bundle.getString("old_mcc", "");

        LogX.i(TAG, String.format(Locale.ROOT, "Mcc changed. Old mcc:%s, new mcc:%s",
                oldMcc, mcc));

        // 新mcc非空，且从国内mcc切换到其他mcc时接受
        return !StringUtils.isEmpty(mcc) && StringUtils.equals(MCC_CHINA, oldMcc) &&
                !StringUtils.equals(oldMcc, mcc);
    }
}
