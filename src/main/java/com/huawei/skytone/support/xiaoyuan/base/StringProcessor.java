/*
 * Holds regular expressions for Chinese weekday and numeral text, plus a table mapping each
 * numeral character to its value.
 */
package com.huawei.skytone.support.xiaoyuan.base;

import java.util.HashMap;
import java.util.regex.Pattern;

public class StringProcessor {

    /**
     * Matches 周 or 星期 followed by one weekday character, such as 星期三 or 周日.
     */
    private static Pattern WEEKDAY_PATTERN = Pattern.compile("(周|星期)[一二三四五六七日]");
    /**
     * Matches a run of one to ten Chinese numeral characters, including 十 and 两.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("[零一二三四五六七八九十两]{1,10}");
    private static HashMap<Character, Integer> CHINESE_DIGIT_VALUES = new HashMap<Character, Integer>();
    static {
        CHINESE_DIGIT_VALUES.put('一', 1);
        CHINESE_DIGIT_VALUES.put('二', 2);
        CHINESE_DIGIT_VALUES.put('三', 3);
        CHINESE_DIGIT_VALUES.put('四', 4);
        CHINESE_DIGIT_VALUES.put('五', 5);
        CHINESE_DIGIT_VALUES.put('六', 6);
        CHINESE_DIGIT_VALUES.put('七', 7);
        CHINESE_DIGIT_VALUES.put('八', 8);
        CHINESE_DIGIT_VALUES.put('九', 9);
        CHINESE_DIGIT_VALUES.put('零', 0);

        CHINESE_DIGIT_VALUES.put('十', 10);
        CHINESE_DIGIT_VALUES.put('两', 2);
    }
}
