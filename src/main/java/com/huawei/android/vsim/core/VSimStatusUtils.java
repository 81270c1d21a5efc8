/*
 * Static helpers over VSimStatus. They detect a change in the lower-cased language-country string
 * against the copy cached in VSimStatus, update that cache and dispatch event 8 when it differs.
 * They also report whether a VSim type is currently set.
 */
package com.huawei.android.vsim.core;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Locale;

/**
 * VSim状态工具类
 *
 */
public class VSimStatusUtils {
    private static final String TAG = "VSimStatusUtils";

    /**
     * isLangCountryChanged
     *
     * @return 语言和国家码是否变化
     */
    public static boolean isLangCountryChanged() {
        String countryLang = getCurrentLangCountry();
        // The cache in VSimStatus starts empty, so before VSimStatus.init any non-empty current
        // value reads as changed.
        if (countryLang.equals(VSimStatus.getLangCountry())) {
            return false;
        } else {
            LogX.i(TAG, "language and country has changed");
            return true;
        }
    }

    /**
     * getCurrentLangCountry
     *
     * @return String 小写的国家+语言
     */
    public static String getCurrentLangCountry() {
        String countryLang = LanguageUtils.getLangWithCase().toLowerCase(Locale.getDefault());
        LogX.i(TAG, "getCurrentLangCountry lang:" + countryLang);
        return countryLang;
    }

    /**
     * 处理语言和国家模码的变化
     *
     */
    public static void handleLangCountryChanged() {
        // 1. 判断是否已经隐私签署
        if (!PrivacyUtils.isAllowPrivacy()) {
            // Without privacy consent nothing is compared or updated, so a locale change made in
            // that time is still detected on the first call after consent.
            return;
        }

        // 2. 判断语言和国家码是否变化
        if (!isLangCountryChanged()) {
            return;
        }

        // 3. 更新数据
        VSimStatus.setLangCountry(getCurrentLangCountry());

        // 4. 发送语言和国家码变化事件
        Dispatcher.instance().send(8, null);
    }

    /**
     * 判断当前是否是VSIM状态
     *
     * @return 当前是否是VSIM状态
     */
    public static boolean isVSimState() {
        // clearVSimData sets vsimType to 0, so this returns false after a clear.
        return VSimStatus.getVsimType() > 0;
    }
}
