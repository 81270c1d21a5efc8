/*
 * Forwards three kinds of notification messages to VSimLogicService, which Hive routing resolves
 * on every call. Each method passes its message on unchanged and adds no null check of its own.
 */
package com.huawei.skytone.support.utils.notify;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;

public class DisplayUtils {

    public static void showRecommendNewUserNotify(NewUserMessage message) {
        Hive.INST.route(VSimLogicService.class).showRecommendNewUserNotify(message);
    }

    public static void showRecommendNotification(SmartMessage message) {
        Hive.INST.route(VSimLogicService.class).showRecommendNotification(message);
    }

    public static void showDepartureBeforeNoti(DepartureBeforeDialogMessage message) {
        Hive.INST.route(VSimLogicService.class).showDepartureBeforeNoti(message);
    }
}
