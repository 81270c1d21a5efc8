package com.huawei.hicloud.base.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * RtlUtils
 */
public class RtlUtils {

    private static final String AR_PK = "ar";
    private static final String UR_PK = "ur";

    /**
     * Follows the default locale's layout direction, not the direction of any particular view.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Is currently urdo language ?
     *
     * @return boolean
     */
    public static boolean isUrdo() {
        return StringUtils.equal(Locale.getDefault().getLanguage(), UR_PK);
    }

    /**
     * is arab language
     */
    public static boolean isArab() {
        Locale locale = Locale.getDefault();
        if (null == locale) {
            return false;
        }
        return StringUtils.equal(locale.getLanguage(), AR_PK);
    }

    /**
     * Urdu forces left-to-right for seek bars while other languages follow the locale.
     */
    public static int getSeekBarDirection() {
        if (RtlUtils.isUrdo()) {
            return View.LAYOUT_DIRECTION_LTR;
        }

        return View.LAYOUT_DIRECTION_LOCALE;
    }

    /**
     * check if input character is RTL or one of the enabled space character
     *
     * @param c           the character to be checked
     * @param spaceIsRtl  check with space support or not
     * @return  if the character is RTL
     */
    public static boolean isRtlCharacterOrSpace(char c, boolean spaceIsRtl) {
        // A single char always gives a one-character string, so this check never returns false.
        if (TextUtils.isEmpty(String.valueOf(c))) {
            return false;
        }

        // Space characters count as RTL only when asked, so runs of spaces can stay with
        // neighbouring RTL text.
        if (spaceIsRtl && Character.isSpaceChar(c)) {
            return true;
        }

        Character.UnicodeBlock sc = Character.UnicodeBlock.of(c);
        // Only Arabic, Old Persian and Hebrew blocks are treated as RTL; other RTL scripts return
        // false.
        return sc == Character.UnicodeBlock.ARABIC || sc == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A
                || sc == Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B
                || sc == Character.UnicodeBlock.ARABIC_SUPPLEMENT || sc == Character.UnicodeBlock.OLD_PERSIAN
                || sc == Character.UnicodeBlock.HEBREW;
    }

}
