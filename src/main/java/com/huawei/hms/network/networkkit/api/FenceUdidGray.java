package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.config.SkytoneFenceConfig;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.UDIDGetter;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Gray check of the fence residence (SmartFenceService): the device takes part when its UDID matches
 * the udidGrayRegular of SkytoneFenceConfig.
 */
public final class FenceUdidGray {
    private static final String TAG = "FenceUdidGray";

    private FenceUdidGray() {
    }

    /**
     * @return true when the UDID of the device matches the configured gray regular expression; false
     *     when no expression is configured, the UDID is unknown or the expression is invalid
     */
    public static boolean isGrayDevice() {
        String regular = Hive.INST.route(ConfigurableService.class).getConfigurable(SkytoneFenceConfig.class)
                .getUdidGrayRegular();
        if (StringUtils.isEmpty(regular)) {
            return false;
        }
        String udid = UDIDGetter.getUDID();
        if (StringUtils.isEmpty(udid)) {
            Logger.w(TAG, "udid is empty.");
            return false;
        }
        try {
            return Pattern.compile(regular).matcher(udid).matches();
        } catch (PatternSyntaxException e) {
            Logger.e(TAG, "udidGrayRegular is invalid.");
            return false;
        }
    }
}
