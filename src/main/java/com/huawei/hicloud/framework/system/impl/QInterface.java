/*
 * Builds a language_country string from the default locale and reports no device identifier. From
 * API 21 on, the Qaag script of my or en maps to a fixed tag, and any other language with that
 * script falls back to language_country. getIMEI always returns null.
 */
package com.huawei.hicloud.framework.system.impl;

import android.content.Context;
import android.os.Build;

import com.huawei.hicloud.base.log.Logger;

import java.util.Locale;

public class QInterface extends PieInterface {
    private static final String TAG = "QInterface";

    private static final String LANGUAGE_MY = "my";
    private static final String LANGUAGE_EN = "en";
    private static final String MY_ZG = "my_ZG";
    private static final String EN_GB = "en_GB";
    private static final String QAAG = "Qaag";

    @Override
    public String getDefaultLang() {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            Logger.e(TAG, "locale  is null");
            return null;
        }
        // Below API 21 the script is never checked, so a Qaag locale also gets the plain
        // language_country form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return locale.getLanguage() + "_" + locale.getCountry();
        }

        // For example, language my with script Qaag yields my_ZG whatever its country. Language fr
        // with Qaag logs an error and falls through to fr plus its country.
        if (QAAG.equals(locale.getScript())) {
            String language = locale.getLanguage();
            if (LANGUAGE_MY.equals(language)) {
                return MY_ZG;
            } else if (LANGUAGE_EN.equals(language)) {
                return EN_GB;
            } else {
                Logger.e(TAG, "The language must be ---my--- or ---en--- when script is Qaag!");
            }
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public String getIMEI(Context context) {
        return null;
    }
}
