/*
 * Formats prices stored as integer hundredths of a unit, picks a currency symbol for a code and
 * locale, and strikes through an original-price TextView. The methods are independent of each
 * other. getCurrencySymbol falls back to ¥ for CNY, for empty codes and when the Android context,
 * resources or configuration is missing.
 */
package com.huawei.skytone.support.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;

import java.util.Currency;
import java.util.Locale;

/**
 * 转换相关工具类
 */
public class CurrencyUtils {
    private static final String TAG = "CurrencyUtils";
    /**
     * 单位：元
     */
    public static final double UNIT_YUAN = 100.0;

    /**
     * 以元为单位
     * eg: 1 return "1"
     *     2.3 return "2.3"
     *
     * @param price price
     * @return string
     */
    public static String intToStringUtils(int price) {
        // The price is in hundredths. For example, 300 passes the remainder test and prints 3
        // through integer division, while 230 prints 2.30 and -150 prints -1.50. Locale.ENGLISH
        // keeps the dot as the decimal separator.
        if (price % UNIT_YUAN == 0) {
            return String.valueOf(price / ((int) UNIT_YUAN));
        } else {
            return String.format(Locale.ENGLISH, "%.2f", price / UNIT_YUAN);
        }
    }

    /**
     * 货币符号获取
     * @param currencyCode 货币类型，eg:CNY
     * @return 获取国际货币符号，如：¥
     */
    public static String getCurrencySymbol(String currencyCode) {
        String currencySymbol = null;
        Context context = null;
        try {
            if (TextUtils.isEmpty(currencyCode)) {
                currencyCode = "CNY";
            }
            if ("CNY".equals(currencyCode)) {
                return "¥";
            }
            // An unknown code makes Currency.getInstance throw, and the catch turns that into a
            // null return.
            Currency currency = Currency.getInstance(currencyCode.toUpperCase(Locale.US));
            context = ContextUtils.getApplicationContext();
            if (context == null) {
                return "¥";
            }
            Resources resources = context.getResources();
            if (resources == null) {
                return "¥";
            }
            Configuration configuration = resources.getConfiguration();
            if (configuration == null) {
                return "¥";
            }
            Locale currentLocale = configuration.locale;
            // The device locale is used only when its language is supported; otherwise the en-US
            // symbol for the currency is returned.
            if (LanguageUtils.isSupportCurrentLang()) {
                currencySymbol = currency.getSymbol(currentLocale);
            } else {
                Locale us = new Locale("en", "US");
                currencySymbol = currency.getSymbol(us);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getCurrencySymbol  Exception");
        }
        return currencySymbol;
    }

    /**
     * 初始化原价控件
     * @param originPriceView 原价输入
     */
    public static void initOriginPriceView(TextView originPriceView) {
        if (originPriceView == null) {
            Logger.w(TAG, "origin price view is null");
            return;
        }
        if (originPriceView.getVisibility() != View.VISIBLE) {
            Logger.w(TAG, "view is not visible");
            return;
        }
        TextPaint textPaint = originPriceView.getPaint();
        if (textPaint == null) {
            Logger.w(TAG, "paint is null");
            return;
        }
        // setFlags replaces every existing paint flag with anti-aliasing plus strike-through.
        // Views that are null, not visible or without a paint are left untouched.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
