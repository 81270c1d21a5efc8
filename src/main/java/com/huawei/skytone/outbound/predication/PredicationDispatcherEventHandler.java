/*
 * Filters dispatcher events for the predication service. Event 7 is forwarded only when the old
 * mcc is "460" and the new one differs, event 2 is always forwarded, and other ids are ignored.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.BaseDispatcherEvent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.outbound.predication.PredicationService;

/**
 * Predication handle dispatcher event
 */
public class PredicationDispatcherEventHandler implements EventHandler<BaseDispatcherEvent> {

    private static final String TAG = "PredicationSubscribeInfo";

    @Override
    public void handle(BaseDispatcherEvent event) {
        switch (event.getId()) {
            case 7:
                LogX.i(TAG, "on dispatched MCC_CHANGED");

                // Missing keys read as "". An absent old mcc therefore never equals "460" and
                // nothing is forwarded, while an absent new mcc with an old mcc of "460" counts as
                // a change.
                String mccNew = event.getBundle().getString("mcc", "");
                String mccOld = event.getBundle().getString("old_mcc", "");

                if (StringUtils.equals("460", mccOld) && !StringUtils.equals(mccOld, mccNew)) {
                    LogX.i(TAG, "mcc changed, user outbound.");
                    Hive.INST.route(PredicationService.class).handleEvent(7, event.getBundle());
                }
                break;
            case 2:
                LogX.i(TAG, "on dispatched NETWORK_CONNECTED");
                Hive.INST.route(PredicationService.class).handleEvent(2, event.getBundle());
                break;
            default:
                break;
        }
    }
}
