/*
 * Finds and substitutes $(name) placeholders, where the name is the text between $( and ) with
 * surrounding whitespace left out and no parentheses inside.
 */
package com.huawei.hwpolicyservice.framework;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时变数据提取器
 */
class RuntimeDataMatcher {
    /**
     * Example: a$( abilityLevel )b yields the name abilityLevel, while $(a(b)) gives no match
     * because a name may not contain parentheses.
     */
    private static Pattern pattern = Pattern.compile("\\$\\(\\s*([^()]*?)\\s*\\)");
    private static final int GROUP_INDEX = 1;

    // 日志TAG
    private static final String TAG = "SkytonePolicyService, RuntimeDataMatcher";

    /**
     * 找到符合时变模板的字符串
     *
     * @param str 待检测的字符串
     * @return 如果匹配成功 返回匹配到的名字集合 不成功返回null
     */
    static Set<String> getMatch(String str) {
        if (str == null) {
            return null;
        }

        Set<String> set = new TreeSet<>();
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            set.add(matcher.group(GROUP_INDEX));
        }

        // The result is a sorted set of distinct names, or null when none is found.
        return (set.isEmpty()) ? null : set;
    }

    /**
     * 把字符串中匹配时变模板的内容替换
     *
     * @param str   待替换的字符串
     * @param name  待替换的模板名字
     * @param value 替换结果
     * @return 如果正常替换成功 返回匹配后的字符串 失败返回null
     */
    static String replaceMatch(String str, String name, String value) {
        if ((str == null) || (name == null) || (value == null)) {
            return null;
        }

        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            if (matcher.group(GROUP_INDEX).equals(name)) {
                // Offsets shift after each replacement, so the matcher restarts on the new string;
                // for example, name a with value 1 turns x$(a)y$( a ) into x1y1.
                str = str.substring(0, matcher.start())
                        + value
                        + str.substring(matcher.end());
                matcher = pattern.matcher(str);
            }
        }

        return str;
    }
}
