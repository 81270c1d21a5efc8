package com.huawei.skytone.framework.utils;

import android.text.TextUtils;
import android.view.View;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.bean.MultiLanguageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Language of the device as the app uses it ("zh_CN" style: language, underscore, country), with the
 * server-sent lists of supported languages and of the languages that count as mainland Chinese.
 */
public final class LanguageUtils {
    private static final String TAG = "LanguageUtils";

    private static final String DEFAULT_LANG = "en_US";

    private static final String ZH_CN = "zh_CN";

    private static final Object LOCK = new Object();

    /**
     * Until the server sends a list, only zh_CN counts as mainland Chinese.
     */
    private static List<String> cnList = Collections.singletonList(ZH_CN);

    /**
     * Empty means no list has arrived yet, which makes every language supported.
     */
    private static List<String> supportLangs = Collections.emptyList();

    private LanguageUtils() {
    }

    /**
     * Takes the lists sent by the server; a null or empty list keeps the current one.
     */
    public static void handleMultiLanguageBean(MultiLanguageBean bean) {
        if (bean == null) {
            Logger.w(TAG, "handleMultiLanguageBean, bean is null");
            return;
        }
        // New lists are copied and swapped in under the lock. Readers take the reference under the
        // lock and iterate outside it, which holds because a published list is never changed.
        synchronized (LOCK) {
            if (bean.getCnList() != null && !bean.getCnList().isEmpty()) {
                cnList = new ArrayList<>(bean.getCnList());
            }
            if (bean.getSupportLangs() != null && !bean.getSupportLangs().isEmpty()) {
                supportLangs = new ArrayList<>(bean.getSupportLangs());
            }
        }
    }

    /**
     * The device language, e.g. "zh_CN"; just the language when the locale has no country.
     */
    public static String getLangWithCase() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // For example, Locale zh-CN gives "zh_CN", and a locale without a country gives just "zh".
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * The device language when it is supported, else the default language.
     */
    public static String getCurrentLangWithCase() {
        return isSupportCurrentLang() ? getLangWithCase() : getDefaultLang();
    }

    public static String getDefaultLang() {
        return DEFAULT_LANG;
    }

    /**
     * Whether the device language is in the supported list (every language is, before a list arrives).
     */
    public static boolean isSupportCurrentLang() {
        List<String> langs;
        synchronized (LOCK) {
            langs = supportLangs;
        }
        // Matched ignoring case, so a server entry "ZH_cn" still matches "zh_CN".
        return langs.isEmpty() || containsIgnoreCase(langs, getLangWithCase());
    }

    /**
     * Whether the device language counts as mainland Chinese.
     */
    public static boolean isCN() {
        List<String> list;
        synchronized (LOCK) {
            list = cnList;
        }
        return containsIgnoreCase(list, getLangWithCase());
    }

    public static boolean isHK() {
        Locale locale = Locale.getDefault();
        // Read from the locale directly; the server lists play no part.
        return "zh".equalsIgnoreCase(locale.getLanguage()) && "HK".equalsIgnoreCase(locale.getCountry());
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Language tag for the protocol pages, e.g. "zh-cn".
     */
    public static String getProtocolLanguage() {
        Locale locale = Locale.getDefault();
        // Lower-cased with the English locale so the result does not depend on the device locale;
        // for instance, Turkish would map "I" to a dotless i.
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.ENGLISH);
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String one : list) {
            // Null entries in a server list are skipped, not matched.
            if (one != null && one.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
