/*
 * Static string helpers for the framework: null and blank checks, hex, Base64 and SHA-256
 * conversions, lenient number parsing with fallbacks, null-tolerant comparisons, splitting,
 * joining, bracket stripping, device-id checks and regex matching. The methods keep no state and
 * call one another only for small checks, such as isEmpty and emptyIfBlank. Caught failures in
 * parsing or encoding become a fallback value instead of an exception: an empty array, an empty
 * string, the input itself or a caller-given default. Many of these are logged through Logger
 * first.
 */
package com.huawei.skytone.framework.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.core.util.Pair;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public abstract class StringUtils {
    public static final String EMPTY = "";

    /**
     * Exact length a device id must have in isDeviceIdInvalid.
     */
    private static final int IMEI_LENGTH = 15;

    private static final String TAG = "StringUtils";

    public static final String ONE_BLANK = " ";

    /**
     * 判断字符串是否为空
     * <p>主要解决单纯使用str.length()==0可能会出现空指针问题</p>
     *
     * @param str String
     * @return ture 字符串为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否为空，可选择是否支持对空格进行处理
     *
     * @param str String
     * @param emptyWhenBlank boolean
     * @return ture 字符串为空
     */
    public static boolean isEmpty(String str, boolean emptyWhenBlank) {

        // 字符串为null，或者字符串长度为0，认为字符串为空
        if ((str == null) || (str.length() <= 0)) {
            return true;
        }

        // emptyWhenBlank为true，且去除字符串的空格之后长度仍然为零，认为该字符串是空的
        if (emptyWhenBlank && (str.trim().length() <= 0)) {
            // The blank check relies on trim, so any mix of characters up to the space code point,
            // such as tabs and newlines, counts as blank.
            return true;
        }

        return false;
    }

    /**
     * 去除字符串中的全部“：”
     * 例: "00:11:22:33:44:55"-->"001122334455"
     *
     * @param str String
     * @return String
     */
    public static String removeColon(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.replace(":", "");
    }


    public static String base16Decode(String data) {
        // Each pair of hex digits becomes one byte, and an odd trailing character is dropped by
        // the integer division. Example: "4142" gives bytes 0x41 and 0x42 and returns "AB".
        int len = data.length() / 2;
        byte[] bytes = new byte[len];

        for (int i = 0; i < bytes.length; i++) {
            try {
                int high = Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
                bytes[i] = (byte) (high & 0xFF);
            } catch (NumberFormatException e) {
                // A pair that is not hex leaves its byte at zero, and decoding carries on with the
                // next pair.
                Logger.d(TAG,"decode expt:" + e.getMessage());
            }
        }

        String str = data;
        try {
            // If UTF-8 is unavailable, the input string is returned unchanged, since str starts as
            // data.
            str = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.d(TAG,"code expt:" + e.getMessage());
        }

        return str;
    }

    /**
     * 进行16进制decode同时将结果保存在byte[]中
     *
     * @param data data
     * @return byte数组
     */
    public static byte[] base16DecodeToBytes(String data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            byte[] bytes = new byte[data.length() / 2];
            byte[] byteArray = data.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // Byte.decode on "0x" plus one character yields that single hex digit, 0 to 15.
                // The high digit is shifted four bits and XORed with the low one, which equals OR
                // because their bits do not overlap. Example: "3F" gives 0x30 ^ 0x0F = 0x3F.
                byte highByte = Byte.decode("0x" + new String(new byte[]{byteArray[i * 2]},
                    "utf-8"));
                byte lowByte = Byte.decode("0x" + new String(new byte[]{byteArray[i * 2 + 1]}
                    , "utf-8"));
                byte tmp = (byte) (highByte << 4);
                bytes[i] = (byte) (tmp ^ lowByte);
            }
            return bytes;
        } catch (NumberFormatException e) {
            // Any non-hex character makes the whole result an empty array rather than a partial
            // one.
            Logger.e(TAG, "NumberFormatException in base16Decode: " + e.getMessage());
            return new byte[0];
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "catch UnsupportedEncodingException in base16Decode: "
                + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * 字符串base16加密
     *
     * @param data byte[]
     * @return base16加密后字符串
     */
    public static String base16Encode(byte[] data) {
        // Null or empty input returns null, not an empty string.
        if (data == null || data.length == 0) {
            return null;
        }
        char[] strings = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };

        StringBuilder hexSb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The high nibble is written first, then the low one, in uppercase. Masking drops the
            // sign extension of b, so byte -1 becomes "FF".
            hexSb.append(strings[(b & 0xf0) >>> 4]);
            hexSb.append(strings[b & 0x0f]);
        }
        return hexSb.toString();
    }

    /**
     * 判断输入字符串是否全0字符串
     *
     * @param str String
     * @return boolean
     */
    public static boolean isZeros(String str) {
        // Blank input does not count as all zeros. Otherwise surrounding whitespace is ignored, so
        // " 000 " returns true.
        if (isEmpty(str, true)) {
            return false;
        }
        char[] strings = str.trim().toCharArray();
        for (char chars : strings) {
            if (chars != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 按分隔符拆分字符串；以validValue结尾时，结果末尾保留一个空字段
     *
     * @param string     String
     * @param symbol     String
     * @param validValue String
     * @return String 数组
     */
    public static String[] split(String string, String symbol, String validValue) {
        if ((string == null) || (symbol == null) || (validValue == null)) {
            return new String[0];
        }
        // String.split drops trailing empty fields, so two characters are appended to keep the
        // last field, which is then set to "". Example: "a,b," with symbol and validValue ","
        // becomes "a,b,00", splits to [a, b, 00] and returns [a, b, ""]. symbol is read as a
        // regular expression.
        if (string.endsWith(validValue)) {
            String stringTemp = string + "00";
            String[] fields = stringTemp.split(symbol);
            fields[fields.length - 1] = "";
            return fields;
        } else {
            return string.split(symbol);
        }
    }

    /**
     * base64编码.
     *
     * @param str 需要编码的字符串.
     * @return 返回编码后的字符串.
     */
    public static String base64Encode(String str) {
        if (isEmpty(str)) {
            return EMPTY;
        }
        // The string is encoded to UTF-8 bytes first, and NO_WRAP keeps the Base64 output on a
        // single line.
        return SafeBase64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * 将null转换为空字符串，否则去除首尾空白.
     *
     * @param str 待处理的字符串
     * @return 非null字符串
     */
    public static String emptyIfBlank(String str) {
        // Non-null input is trimmed even when it has text, so " a " becomes "a".
        return str == null ? EMPTY : str.trim();
    }

    /**
     * 删除空格符
     *
     * @param str String
     * @return String
     */
    public static String removeEmpty(String str) {
        // Only the plain space character is removed; tabs and other whitespace stay.
        return isEmpty(str) ? str : str.replace(ONE_BLANK, StringUtils.EMPTY);
    }

    /**
     * 将多个字符串按照指定分隔符连接起来.
     *
     * @param ss String类型
     * @param separator String类型
     * @return 合并后的字符串
     */
    public static String join(String separator, String... ss) {
        if (ss == null || ss.length <= 0) {
            return EMPTY;
        }

        // The first element is kept as is (null as the text "null"), while the later ones are
        // trimmed and null becomes "".
        StringBuilder s = new StringBuilder(String.valueOf(ss[0]));
        // Example: join(",", " a ", " b ", null) returns " a ,b,".
        for (int i = 1; i < ss.length; i++) {
            s.append(separator).append(emptyIfBlank(ss[i]));
        }
        return s.toString();
    }

    /**
     * 选择列表中的数据拼接为可以供SQL查询的字符串
     *
     * @param list 列表
     * @return String
     */
    public static String joinForSql(Iterable list) {
        StringBuilder builder = new StringBuilder();
        // An empty iterable yields "". Each element is turned into text with String.valueOf, so a
        // null element becomes 'null'. Example: [it's, 2] gives 'it''s','2'.
        Iterator<Object> iter = list.iterator();
        if (iter.hasNext()) {
            // 单引号转义，防止拼接的值破坏SQL语句
            builder.append("'").append(String.valueOf(iter.next()).replace("'", "''")).append("'");
            while (iter.hasNext()) {
                builder.append(",'").append(String.valueOf(iter.next()).replace("'", "''")).append("'");
            }
        }

        return builder.toString();
    }

    /**
     * 将字符串转换成整数.
     *
     * @param str 需要转换的字符串
     * @param defaultValue 转换异常返回的默认值
     * @return 返回整数类型
     */
    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }

        try {
            // Integer.parseInt does not trim, so " 5" returns defaultValue. Values outside the int
            // range also fall back to defaultValue.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 将字符串转换成整数，转换异常返回默认值0.
     *
     * @param str 需要转换的字符串
     * @return 返回整数类型
     */
    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * 将字符串转换为长整型
     *
     * @param str 需要转换的字符串
     * @param defaultValue 转换异常返回的默认值
     * @return 返回长整型
     */
    public static long parseLong(String str, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }

        try {
            // As with parseInt, surrounding spaces or a value beyond the long range give
            // defaultValue.
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 将字符串转换为长整型，转换异常为默认0
     *
     * @param str 需要转换的字符串
     * @return 返回长整型
     */
    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    /**
     * 将字符串转换为float
     *
     * @param str 需要转换的字符串
     * @param defaultValue 转换异常返回的默认值
     * @return 返回浮点型
     */
    public static float parseFloat(String str, float defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }

        try {
            // Float.parseFloat trims leading and trailing whitespace, so " 1.5 " parses. Any other
            // malformed text gives defaultValue.
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 将字符串转换为浮点型，转换异常为默认0.0F
     *
     * @param str 需要转换的字符串
     * @return 返回浮点型
     */
    public static float parseFloat(String str) {
        return parseFloat(str, 0.0F);
    }

    /**
     * 将字符串转换为双精度浮点型
     *
     * @param str 需要转换的字符串
     * @param defaultValue 转换异常返回的默认值
     * @return 返回双精度浮点型
     */
    public static double parseDouble(String str, double defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }

        try {
            // Whitespace around the number is trimmed by Double.parseDouble, unlike in the integer
            // parsers.
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 将字符串转换为双精度浮点型
     *
     * @param str 需要转换的字符串
     * @return 返回双精度浮点型
     */
    public static double parseDouble(String str) {
        return parseDouble(str, 0.0);
    }

    /**
     * 忽略大小写的包含判断
     *
     * @param str 实验字符串
     * @param contain 被包含的字符串
     * @return true代表包含，false代表不包含
     */
    public static boolean containIgnoreCase(String str, String contain) {
        if (isEmpty(str, true) || isEmpty(contain, true)) {
            return false;
        }

        // The ENGLISH locale keeps upper-casing independent of the device language. Blank inputs
        // on either side have already returned false.
        str = str.toUpperCase(Locale.ENGLISH);
        contain = contain.toUpperCase(Locale.ENGLISH);

        return str.contains(contain);
    }

    /**
     * 提取拼音和首字母
     *
     * @param str 以空白分隔的拼音
     * @return Pair，第一个元素为拼音，第二个元素为首字母
     */
    public static Pair<String, String> pinyinParser(String str) {
        StringBuilder chineseSB = new StringBuilder();
        StringBuilder pinyinSB = new StringBuilder();

        if (!TextUtils.isEmpty(str)) {
            // Splitting on runs of whitespace can produce a leading empty token, which the check
            // below skips. Example: "bei jing" returns ("beijing", "bj").
            String[] strs = str.split("\\s+");
            for (String item : strs) {
                if (!TextUtils.isEmpty(item)) {
                    chineseSB.append(item);
                    pinyinSB.append(item.charAt(0));
                }
            }
        }

        return new Pair(chineseSB.toString(), pinyinSB.toString());
    }

    /**
     * 比较两个字符串的大小.
     *
     * @param str 第一个比较变量
     * @param str2 第二个比较变量
     * @param ignoreCase 忽略大小写
     * @return 比较结果；任一为null时，null视为较小
     */
    public static int strCompare(String str, String str2, boolean ignoreCase) {

        // Null sorts before any string and two nulls compare equal, so the result can serve as a
        // null-tolerant ordering.
        if (str == null && str2 == null) {
            return 0;
        } else if (str == null) {
            return -1;
        } else if (str2 == null) {
            return 1;
        }

        int ret;
        if (ignoreCase) {
            ret = str.toUpperCase(Locale.ENGLISH).compareTo(str2.toUpperCase(Locale.ENGLISH));
        } else {
            ret = str.compareTo(str2);
        }
        return ret;
    }

    /**
     * 判断两个字符串是否相等
     *
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 如果相等返回true，否则返回false
     */
    public static boolean equals(String str1, String str2) {
        // Unlike isEqual, two nulls are not equal here, because a null first argument always gives
        // false.
        return str1 != null && str1.equals(str2);
    }

    /**
     * Whether the two strings are equal, two nulls included.
     *
     * @param str1 first string
     * @param str2 second string
     * @return true when equal
     */
    public static boolean isEqual(String str1, String str2) {
        return TextUtils.equals(str1, str2);
    }

    /**
     * 比较两个字符串，两个字符串都为空，也认为是相等
     *
     * @param str1 对比字符串1
     * @param str2 对比字符串2
     * @return 如果判断两个字符串相等返回true
     */
    public static boolean compare(String str1, String str2) {
        // null and "" count as equal to each other; any other pair falls back to equals.
        return (isEmpty(str1) && isEmpty(str2)) || equals(str1, str2);
    }

    /**
     * byte 转十六进制字符串
     *
     * @param bytes 字节数组
     * @return 转换成字符串后的十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {

        // 空指针检查
        if (null == bytes) {
            return null;
        }

        // 遍历转换
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255. A single-digit result gets a
            // leading zero, so 0x0A becomes "0a", and every byte gives two lowercase digits. An
            // empty array gives "".
            StringBuffer temp = new StringBuffer(Integer.toHexString(bytes[i] & 0XFF));
            if (temp.length() == 1) {
                hex.append('0');
                hex.append(temp);
            } else {
                hex.append(temp);
            }
        }

        return hex.toString();
    }

    /**
     * hex 转byte字节数组
     *
     * @param hex 十六进制字符串
     * @return byte字节数组
     */
    public static byte[] hex2byte(String hex) {

        if (hex == null) {
            return new byte[0];
        }

        // An odd trailing character is ignored. Digit pairs are combined as in
        // base16DecodeToBytes, and any non-hex character gives an empty array.
        byte[] bytes = new byte[hex.length() / 2];
        byte[] byteArray;
        try {
            byteArray = hex.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "StringUtils hex2byte UnsupportedEncodingException in hex: ");
            return new byte[0];
        }
        try {
            for (int i = 0; i < bytes.length; i++) {
                byte highByte = Byte.decode("0x" + new String(new byte[]{byteArray[i * 2]},
                    "utf-8"));
                byte lowByte = Byte.decode("0x" + new String(new byte[]{byteArray[i * 2 + 1]},
                    "utf-8"));
                byte tmp = (byte) (highByte << 4);
                bytes[i] = (byte) (tmp ^ lowByte);
            }
        } catch (NumberFormatException e) {
            Logger.e(TAG, "StringUtils hex2byte NumberFormatException in hex: ");
            return new byte[0];
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "StringUtils hex2byte catch UnsupportedEncodingException in hex: ");
            return new byte[0];
        }
        return bytes;
    }

    /**
     * 处理字符串，返回SHA256算法计算的字节数组
     *
     * @param srcString 字符串
     * @return 字节数组
     */
    public static byte[] getSHA256Bytes(String srcString) {
        if (srcString == null) {
            return new byte[0];
        }
        byte[] byteArray;
        try {
            // A SHA-256 digest is 32 bytes, so an empty array can only mean null input or a failed
            // lookup.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(srcString.getBytes("UTF-8"));
            byteArray = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "StringUtils getSHA256Bytes NoSuchAlgorithmException");
            return new byte[0];
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "StringUtils getSHA256Bytes UnsupportedEncodingException");
            return new byte[0];
        }
        return byteArray;
    }

    /**
     * 删除json格式字符串，首位大括号
     *
     * @param srcString 字符串
     * @return 移除无关括号后的字符串，如果字符为“{}”，将返回“”。
     */
    public static String removeBrace(String srcString) {

        int start = 0;
        // Only spaces and tabs before the first '{' and after the last '}' are skipped. Any other
        // character stops the scan and leaves that side as it is. Example: " {a:1} " returns
        // "a:1", and "{}" returns "".
        int end = srcString.length();

        // 从前往后，过滤掉空格，并移除第一个{号
        for (int i = 0; i < end; i++) {
            char digit = srcString.charAt(i);
            if (digit == '{') {
                start = i + 1;
                break;
            } else if (digit == ' ' || digit == '\t') {
                continue;
            } else {
                break;
            }
        }

        // 从后往前，过滤掉空格，并移除最后一个“}”号
        for (int i = end - 1; i >= 0; i--) {
            char digit = srcString.charAt(i);
            if (digit == '}') {
                end = i;
                break;
            } else if (digit == ' ' || digit == '\t') {
                continue;
            } else {
                break;
            }
        }

        // Returns "" if the closing index falls before the opening one, instead of letting
        // substring throw.
        if (end < start) {
            return "";
        } else {
            return srcString.substring(start, end).trim();
        }
    }

    /**
     * 删除json格式字符串，首位中括号
     *
     * @param data 待处理的字符串
     * @return 删除两侧“[]”之后的字符串，如果传入参数为“[]”，将返回“”。
     *
     * 例: “[fgbfg]”的输入与输出关系如下。
     * “[fgbfg]”-->“fgbfg”; “[]”-->""; “""-->"";
     */
    public static String removeBracket(String data) {

        // Works like removeBrace but with square brackets, and null or empty input returns ""
        // first.
        if (isEmpty(data, false)) {
            return "";
        }

        int start = 0;
        int end = data.length();

        // 从前往后，过滤掉空格，并移除第一个“[”号
        for (int i = 0; i < end; i++) {
            char digit = data.charAt(i);
            if (digit == '[') {
                start = i + 1;
                break;
            } else if (digit == ' ' || digit == '\t') {
                continue;
            } else {
                break;
            }
        }

        // 从后往前，过滤掉空格，并移除最后一个“]”号
        for (int i = end - 1; i >= 0; i--) {
            char digit = data.charAt(i);
            if (digit == ']') {
                end = i;
                break;
            } else if (digit == ' ' || digit == '\t') {
                continue;
            } else {
                break;
            }
        }

        if (end < start) {
            return "";
        } else {
            return data.substring(start, end).trim();
        }
    }

    /**
     * 检查终端ID是否非法
     *
     * @param deviceId deviceId
     * @return 非法返回true
     */
    public static boolean isDeviceIdInvalid(String deviceId) {
        if (isEmpty(deviceId, true)) {
            Logger.e(TAG, "imei is empty");
            return true;
        }

        // Length is checked on the untrimmed id, while the digit check below works on the trimmed
        // one.
        if (deviceId.length() != IMEI_LENGTH) {
            Logger.e(TAG, "imei length invalid");
            return true;
        }

        char[] chars = deviceId.trim().toCharArray();
        for (char aChar : chars) {
            if (!Character.isDigit(aChar)) {
                Logger.e(TAG, "imei character invalid, not digital");
                return true;
            }
        }

        // A 15-digit id counts as valid only if it holds a non-zero digit, so "000000000000000" is
        // rejected.
        for (char aChar : chars) {
            if (aChar != '0') {
                return false;
            }
        }

        return true;
    }

    /**
      * 校验规则与输入的字符串是否匹配
     *
     * @param ruleStr ruleStr
     * @param currentStr currentStr
     * @return boolean
     */
    public static boolean matcher(String ruleStr, String currentStr) {
        boolean isMatcher = false;
        if (TextUtils.isEmpty(ruleStr) || TextUtils.isEmpty(currentStr)) {
            return false;
        }
        // "*" matches any non-empty text. Any other rule is a regular expression that must match
        // the whole trimmed text, ignoring case. An invalid expression makes Pattern.compile throw
        // PatternSyntaxException.
        if ("*".equals(ruleStr)) {
            isMatcher = true;
        } else {
            Pattern pattern = Pattern.compile(ruleStr.trim(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(currentStr.trim());
         isMatcher = matcher.matches();
        }
        Logger.d(TAG,"matcher ruleStr : " + ruleStr + " currentStr : " + currentStr +
            " mher res : " + isMatcher);
        return isMatcher;
    }

    /**
     * 基于指定长度字符串，将其分成固定长度的字符串数组
     *
     * @param srcString 字符串
     * @param length 指定长度的字符串
     * @return 字符数组
     */
    public static String[] split(String srcString, int length) {

        // 输入检查
        if ((srcString == null) || (length <= 0)) {
            return new String[0];
        }

        // 将字符串按长度定义分离，并加入到字符串中
        int strLen = srcString.length();
        // Ceiling division gives the piece count. Example: "abcdefg" with length 3 gives newLen 3,
        // subLen 2 and lastLen 1, so the result is [abc, def, g].
        int newLen = (strLen + length - 1) / length; // 分段数量
        int subLen = strLen / length;
        int lastLen = strLen % length;
        String[] strings = new String[newLen];
        for (int i = 0; i < subLen; i++) {
            strings[i] = srcString.substring((i * length), (i * length) + length);
        }

        if (lastLen > 0) {
            strings[subLen] = srcString.substring(length * subLen);
        }

        return strings;
    }

    /**
     * 格式化字符串
     *
     * @param defaultString 默认值
     * @param format 模板
     * @param args 参数
     * @return 格式化完成后的字符串
     */
    public static String format(String defaultString, String format, Object... args) {
        try {
            // Locale.ROOT keeps digits and separators the same on every device. Any formatting
            // exception, such as a bad pattern or a missing argument, returns defaultString.
            return String.format(Locale.ROOT, format, args);
        } catch (Exception e) {
            Logger.e(TAG, "format Exception.");
            return defaultString;
        }
    }

    /**
     * 比较两个字符串是否相等
     *
     * @param str 比较的字符串1
     * @param another 比较的字符串2
     * @return 相同返回true
     */
    public static boolean fieldEquals(String str, String another) {
        if (isEmpty(str)) {
            // null and "" count as equal, while a non-empty str needs an exact match.
            return isEmpty(another);
        } else {
            return str.equals(another);
        }
    }

    /**
     * 字段是否有效且相等的比较
     *
     * @param primaryField primaryField
     * @param secondaryField secondaryField
     * @return boolean
     */
    public static boolean fieldActualEquals(String primaryField, String secondaryField) {
        // An empty or null primaryField never matches, even against another empty value.
        return !isEmpty(primaryField) && primaryField.equals(secondaryField);
    }

    /**
     * 转换byte数组到String
     *
     * @param data bytes
     * @return 字符串结果
     */
    public static String byte2Str(byte[] data) {

        if (data == null) {
            return "";
        }

        try {
            // Null input and a missing UTF-8 charset both yield "".
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.w("StringUtils.byte2str error: UnsupportedEncodingException", e);
            return "";
        }
    }
}
