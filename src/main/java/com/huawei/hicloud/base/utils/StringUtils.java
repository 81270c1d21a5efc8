/*
 * Static string helpers for forgiving parsing, encoding and path handling. The numeric parsers
 * fall back to a caller default instead of throwing, and the Base64, hex and SHA-256 helpers
 * convert between text and bytes as UTF-8. The path helpers split names and extensions on '/'.
 * Many methods handle null or empty input on their own and return the input, EMPTY or a default,
 * so callers seldom see exceptions. Several helpers build on others: the ranged parsers call the
 * plain ones, extractFileExt calls extractFileName, and replace and replaceFirst NFC-normalize
 * through normalizerString before comparing.
 */
package com.huawei.hicloud.base.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeRandom;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds only static helpers; being abstract, it cannot be instantiated directly.
 */
public abstract class StringUtils {
    public static final String EMPTY = "";

    public static final String ONE_BLANK = " ";

    private static final String TAG = "StringUtils";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * With trim set, a whitespace-only string such as "  " also counts as empty; without it, only
     * null and "" do.
     */
    public static boolean isEmpty(String s, boolean trim) {
        return s == null || s.length() <= 0 || (trim && s.trim().length() <= 0);
    }

    /**
     * Strips every ':', so "AA:BB:CC" becomes "AABBCC"; null and "" are returned unchanged.
     */
    public static String removeColon(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        String res = s.replace(":", "");
        return res;
    }

    /**
     * Reads the input two hex digits at a time into bytes and decodes them as UTF-8, so "4142"
     * becomes "AB". An odd trailing digit is ignored, and a pair that is not hex is logged and
     * leaves its byte as 0.
     */
    public static String base16Decode(String code) {
        String message = code;
        byte[] bytes = new byte[message.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                bytes[i] = (byte) (Integer.parseInt(message.substring(i * 2, i * 2 + 2), 16) & 0xff);
            } catch (NumberFormatException e) {
                Logger.d(TAG, "decode expt:" + e.getMessage());
            }
        }

        // If the UTF-8 decode throws, message still holds the original hex input, and that is what
        // gets returned.
        try {
            message = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.d(TAG, "code expt:" + e.getMessage());
        }

        return message;
    }

    /**
     * String.split drops trailing empty fields. So when text ends with need_add, a dummy "00" is
     * appended to keep the last field, which is then blanked: "a,b," split on "," gives [a, b, ""]
     * instead of [a, b]. split_string is a regular expression.
     */
    public static String[] split(final String text, final String split_string, final String need_add) {
        if (text.endsWith(need_add)) {
            final String[] arr = (text + "00").split(split_string);
            arr[arr.length - 1] = "";
            return arr;
        }
        return text.split(split_string);
    }

    /**
     * Encodes the UTF-8 bytes with NO_WRAP, so the result has no line breaks; null or "" gives
     * EMPTY.
     */
    public static String base64Encode(String str) {
        if (isEmpty(str)) {
            return EMPTY;
        }

        try {
            return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        } catch (UnsupportedCharsetException e) {
            Logger.e(TAG, "UnsupportedCharsetException: " + e.getMessage());
            return EMPTY;
        }
    }

    /**
     * Reverses base64Encode. Null, "", malformed Base64 and decode failures all give EMPTY rather
     * than an exception.
     */
    public static String base64Decode(String str) {
        if (isEmpty(str)) {
            return EMPTY;
        }

        try {
            byte[] data = Base64.decode(str, Base64.NO_WRAP);
            if (data == null) {
                return EMPTY;
            }
            return new String(data, "UTF-8");
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "IllegalArgumentException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
        }
        return EMPTY;
    }

    /**
     * Any non-null string is trimmed: " a " gives "a" and "   " gives ""; null gives EMPTY.
     */
    public static String emptyIfBlank(final String s) {
        if (s == null) {
            return EMPTY;
        } else {
            return s.trim();
        }
    }

    /**
     * Removes only U+0020 spaces; tabs and other whitespace stay.
     */
    public static String removeEmpty(String str) {
        if (isEmpty(str)) {
            return str;
        } else {
            return str.replace(ONE_BLANK, EMPTY);
        }
    }

    /**
     * The first element goes through String.valueOf untouched, so null becomes "null". Later
     * elements pass through emptyIfBlank, so null becomes "" and others are trimmed: join(",", "
     * a", null, " b ") gives " a,,b". A null or empty array gives EMPTY.
     */
    public static String join(String joinStr, String... strs) {
        if (strs != null && strs.length > 0) {
            StringBuilder sBuilder = new StringBuilder(String.valueOf(strs[0]));
            for (int i = 1; i < strs.length; i++) {
                sBuilder.append(joinStr).append(emptyIfBlank(strs[i]));
            }
            return sBuilder.toString();
        } else {
            return EMPTY;
        }
    }

    /**
     * Copies the list into an array and applies the same rules as the varargs join.
     */
    public static String join(String joinStr, List<String> strs) {
        return join(joinStr, strs.toArray(new String[strs.size()]));
    }

    /**
     * Builds a comma-separated list of single-quoted values: [x, it's] gives 'x','it''s'. An empty
     * iterable gives "", and null elements become 'null' through String.valueOf.
     */
    public static String joinForSql(final Iterable strs) {
        StringBuilder sBuilder = new StringBuilder();
        Iterator iterator = strs.iterator();
        if (iterator.hasNext()) {
            sBuilder.append("'");
            // 单引号转义为两个单引号，避免SQL注入
            sBuilder.append(String.valueOf(iterator.next()).replace("'", "''"));
            sBuilder.append("'");
            while (iterator.hasNext()) {
                sBuilder.append(",'");
                sBuilder.append(String.valueOf(iterator.next()).replace("'", "''"));
                sBuilder.append("'");
            }
        }

        return sBuilder.toString();
    }

    /**
     * Each character is drawn on its own from a 64-symbol alphabet, with nextInt(64) picking an
     * index from 0 to 63 evenly, so each character carries 6 bits of randomness. A size of 0 or
     * below gives "".
     */
    public static String genRandomString(final int size) {
        SecureRandom secureRandom = SafeRandom.getRandom();
        String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

        StringBuilder sBuilder = new StringBuilder();

        for (int h = 0; h < size; h++) {
            sBuilder.append(charSet.charAt(secureRandom.nextInt(64)));
        }

        return sBuilder.toString();
    }

    /**
     * Returns defaultValue for null, "", non-numeric text and values outside the int range, such
     * as "12a" or "3000000000".
     */
    public static int parseInt(final String str, final int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Out-of-range values are replaced by defaultValue, not clamped: parseInt("15", 5, 0, 10)
     * gives 5. defaultValue itself is not checked against the range.
     */
    public static int parseInt(final String str, final int defaultValue, final int minValue, final int maxValue) {
        int value = parseInt(str, defaultValue);
        if (value >= minValue && value <= maxValue) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * 判断用户输入的内容是否为数字
     *
     * @param str
     *            要判断的字符串
     * @return true表示不是有效数字，false表示是有效数字
     */
    public static boolean isNotEffectiveNumeric(String str) {
        // Only plain ASCII digits pass, because matches() needs the whole string to fit [0-9]*.
        // "007" gives false, while "-1", "1.5" and " 1" give true.
        if (isEmpty(str)) {
            return true;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Same fallback rules as parseInt, over the long range.
     */
    public static long parseLong(final String str, final long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The bounds are ints, so the accepted window stays within the int range even though the
     * result is a long. Out-of-range values give defaultValue.
     */
    public static long parseLong(final String str, final long defaultValue, final int minValue, final int maxValue) {
        long value = parseLong(str, defaultValue);
        if (value >= minValue && value <= maxValue) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", "NaN" and surrounding whitespace, so
     * these do not fall back to defaultValue; the same holds for parseDouble.
     */
    public static float parseFloat(final String str, final float defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(final String str, final double defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Null gives ""; other input is hashed by the library's sha256Encrypt.
     */
    public static String getSHA256String(String str) {
        if (null == str) {
            return "";
        }
        return SHA.sha256Encrypt(str);
    }

    /**
     * Ensures a trailing '/': "a/b" becomes "a/b/", and "a/b/" is unchanged.
     */
    public static String getStdPath(String path) {
        if (isEmpty(path)) {
            return path;
        }
        return (path.charAt(path.length() - 1) != '/') ? path + "/" : path;
    }

    /**
     * 从文件路径中取得文件名。
     */
    public static String extractFileName(String path) {
        if (isEmpty(path)) {
            return path;
        }

        // lastIndexOf returns -1 when there is no '/', so substring(0) returns the whole path.
        // "dir/f.txt" gives "f.txt", and "dir/" gives "".
        int pos = path.lastIndexOf("/");
        return path.substring(pos + 1);
    }

    /**
     * 从文件路径中取得扩展名。
     *
     * @param path
     *            文件路径。
     * @return 文件扩展名。
     */
    public static String extractFileExt(String path) {
        if (isEmpty(path)) {
            return path;
        }

        // Searching only the file name ignores dots in directory names: "a.d/file" gives "" and
        // "x/y.tar.gz" gives "gz".
        String name = StringUtils.extractFileName(path);

        int pos = name.lastIndexOf(".");

        if (pos < 0) {
            return "";
        }

        return name.substring(pos + 1);
    }

    /**
     * 改变文件路径的扩展名。
     */
    public static String changeFileExt(String path, String ext) {
        if (isEmpty(path) || isEmpty(ext)) {
            return path;
        }

        // Only a '.' after the last '/' counts as an extension, so "a.b/c" becomes "a.b/c.ext"
        // rather than "a.ext".
        int pos = path.lastIndexOf(".");
        if (pos < 0 || pos < path.lastIndexOf("/")) {
            return path + "." + ext;
        }

        // "a/b.txt" with "md" is cut at the last '.' and gives "a/b.md".
        String name = path.substring(0, pos);
        return name + "." + ext;
    }

    /**
     * A random UUID's 36-character text minus its four hyphens leaves 32 hex digits.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 判断是否相等
     */
    public static boolean equal(String s1, String s2) {
        // Two nulls count as equal here, unlike equals below, which returns false whenever val1 is
        // null.
        return (s1 == null && s2 == null) || ((s1 != null) && (s1.equals(s2)));
    }

    /**
     * 若字符串开始部分与oldStr相等，则用newStr替换该部分，否则返回原串 默认执行norlization
     */
    public static String replace(String oldStr, String newStr, String path) {
        if (newStr == null || oldStr == null || path == null) {
            return path;
        }

        // All three inputs are normalized to NFC first, so a prefix written with a combining
        // accent still matches a precomposed one. The returned string is normalized even when
        // nothing is replaced.
        String normPath = normalizerString(path);
        String oldPath = normalizerString(oldStr);
        String newPath = normalizerString(newStr);

        if(normPath.startsWith(oldPath)){
           // Pattern.quote and quoteReplacement make regex characters, '$' and '\' in the paths
           // literal. Since startsWith held, the first match is the prefix at index 0.
           normPath = normPath.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
        }
        return normPath;
    }

    /**
     * 若字符串开始部分与oldStr相等，则用newStr替换该部分，否则返回原串
     * 默认执行norlization
     */
    public static String replaceFirst(String oldStr, String newStr, String path) {
        if (newStr == null || oldStr == null || path == null) {
            return path;
        }

        StringBuilder ret;

        String normPath = normalizerString(path);
        String oldPath = normalizerString(oldStr);
        String newPath = normalizerString(newStr);

        ret = new StringBuilder(normPath);

        if (normPath.startsWith(oldPath)) {
            // startsWith guarantees that indexOf returns 0, so only the leading oldPath is swapped
            // for newPath. An empty oldStr inserts newStr at the front.
            int pos = normPath.indexOf(oldPath);
            int oldLen;
            oldLen = oldPath.length();

            ret.replace(pos, pos + oldLen, newPath);
        }
        return ret.toString();
    }

    /**
     * 规格化It makes the unicode NFC
     */
    public static String normalizerString(String name) {
        // Null passes through. NFC composes sequences such as 'e' plus a combining acute accent
        // into the single character 'é'.
        if (name == null) {
            return null;
        }
        return Normalizer.normalize(name, Normalizer.Form.NFC);
    }

    /**
     * 将文件路径中的/ 和\ 替换成当前系统对应的分隔符，使得文件操作接口可以完全匹配
     */
    public static String getValidFileName(String name) {
        // Null or whitespace-only names give "".
        if (name == null || name.trim().length() == 0) {
            return "";
        }
        // 替换\\
        String absoluteFileName;
        try {
            // The regex \\\\ matches one backslash. Where File.separator is '/', as on Android,
            // "a\b/c" ends up as "a/b/c".
            absoluteFileName = name.replaceAll("\\\\", File.separator);
        } catch (PatternSyntaxException err) {
            Logger.e(TAG, "getValidFileName PatternSyntaxException", err);
            return name.replaceAll("/", File.separator);
        }

        // 处理/
        return absoluteFileName.replaceAll("/", File.separator);
    }

    /**
     * 判断str1是否包含str2，不区分大小写
     */
    public static boolean containIgnoreCase(String str1, String str2) {
        // Either side being blank gives false. Upper-casing with Locale.ENGLISH keeps the
        // comparison independent of the device locale, avoiding mappings such as the Turkish
        // dotted and dotless i.
        if (isEmpty(str1, true) || isEmpty(str2, true)) {
            return false;
        }
        return str1.toUpperCase(Locale.ENGLISH).contains(str2.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Splits on runs of whitespace and returns the joined syllables first and their initials
     * second: "zhang san" gives ("zhangsan", "zs"). The empty check skips the leading "" that
     * split yields when the input starts with whitespace. Null or "" gives two empty strings.
     */
    public static Pair<String, String> pinyinParser(String md5PinYin) {
        StringBuilder shortPinYin = new StringBuilder();
        StringBuilder pinYin = new StringBuilder();
        if (!TextUtils.isEmpty(md5PinYin)) {
            String[] pinyins = md5PinYin.split("\\s+");
            for (String py : pinyins) {
                if (!TextUtils.isEmpty(py)) {
                    pinYin.append(py);
                    shortPinYin.append(py.charAt(0));
                }
            }
        }
        return new Pair<>(pinYin.toString(), shortPinYin.toString());
    }

    /**
     * 字符串比较
     *
     * @param str1
     *            第一个字符串
     * @param str2
     *            第二个字符串
     * @param ignoreCase
     *            是否不区分大小写
     * @return 负数表示 str1 < str2; 0 表示 str1 == str2; 正数表示 str1 > str2
     */
    public static int strCompare(String str1, String str2, boolean ignoreCase) {
        // Null sorts before any non-null string, so strCompare(null, "a", false) is -1.
        if (str1 == null && str2 == null) {
            return 0;
        }
        if (str1 == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }

        if (ignoreCase) {
            return str1.toUpperCase(Locale.ENGLISH).compareTo(str2.toUpperCase(Locale.ENGLISH));
        } else {
            return str1.compareTo(str2);
        }
    }

    /**
     * Returns false when val1 is null, even if val2 is also null.
     */
    public static boolean equals(final String val1, final String val2) {
        return val1 != null && val1.equals(val2);
    }

    /**
     * Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
     * Single digits get a leading 0, so 10 becomes "0a". Output is lowercase, two characters per
     * byte.
     */
    public static String byte2hex(final byte[] buf) {
        if (buf == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (byte b : buf) {
            tmp = Integer.toHexString(b & 0xff);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Each character is decoded alone as a 0x-prefixed digit. The high digit is shifted left 4 and
     * XORed with the low one, which equals OR because their bits do not overlap: "1f" gives 1<<4 ^
     * 15 = 31, and "ff" gives 255, stored as byte -1. An odd trailing character is ignored; null
     * or any non-hex character gives an empty array.
     */
    public static byte[] hex2byte(final String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        byte[] src;
        try {
            src = hex.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e2) {
            Logger.e(TAG, "UnsupportedEncodingException in hex: " + e2.getMessage());
            return new byte[0];
        }
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte)(Byte.decode("0x" + new String(new byte[] {src[(2 * i)]}, "utf-8")).byteValue() << 4 ^ Byte.decode(
                    "0x" + new String(new byte[] {src[(2 * i + 1)]}, "utf-8")).byteValue());
            }
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException in hex: " + e.getMessage());
            return new byte[0];
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "catch UnsupportedEncodingException in hex: " + e.getMessage());
            return new byte[0];
        }
        return bytes;
    }

    /**
     * Hashes the UTF-8 bytes of str into a 32-byte SHA-256 digest. Null, or a failure to get the
     * algorithm or encoding, gives an empty array. byte2hex turns the digest into 64 hex
     * characters.
     */
    public static byte[] getSHA256Bytes(String str) {
        if (str == null) {
            return new byte[0];
        }

        String algorithm = "SHA-256";
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(str.getBytes("UTF-8"));
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e1) {
            Logger.e(TAG, e1.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, e.getMessage());
        }
        return new byte[0];
    }

    /**
     * 去掉字符串外面的{}，包括{}的空格
     */
    public static String removeBrace(String str) {
        // Scans inward from each end past spaces and tabs. Only a '{' or '}' reached that way is
        // stripped, and any other character stops the scan with that end left as is. So "  { a }
        // " gives "a", while "x{a}" gives "x{a".
        int start = 0;
        int end = str.length();
        for (int i = 0; i < end; ++i) {
            char ch = str.charAt(i);
            if (ch == '{') {
                start = i + 1;
                break;
            }
            if (ch != ' ' && ch != '\t') // 避免多加括号
            {
                break;
            }
        }

        for (int i = end - 1; i >= 0; --i) {
            char ch = str.charAt(i);
            if (ch == '}') {
                end = i;
                break;
            }
            if (ch != ' ' && ch != '\t') // 避免多加括号
            {
                break;
            }
        }

        if (end < start) {
            return EMPTY;
        }
        return str.substring(start, end).trim();
    }

    /**
     * 去掉字符串外面的[]，不包括[]的空格
     */
    public static String removeBracket(String str) {
        // Uses the same inward scan as removeBrace, with '[' and ']'. Null or "" gives EMPTY, and
        // the result is trimmed: " [ 1, 2 ] " gives "1, 2".
        if (isEmpty(str, false)) {
            return EMPTY;
        }
        int start = 0;
        int end = str.length();
        for (int i = 0; i < end; ++i) {
            char ch = str.charAt(i);
            if (ch == '[') {
                start = i + 1;
                break;
            }
            if (ch != ' ' && ch != '\t') // 避免多加括号
            {
                break;
            }
        }

        for (int i = end - 1; i >= 0; --i) {
            char ch = str.charAt(i);
            if (ch == ']') {
                end = i;
                break;
            }
            if (ch != ' ' && ch != '\t') // 避免多加括号
            {
                break;
            }
        }

        if (end < start) {
            return EMPTY;
        }
        return str.substring(start, end).trim();
    }

    /**
     * 判断传入的字符串是否全部是0
     *
     * @param srcStr 源字符串
     * @return true: 全部是0、false：部分0
     */
    public static boolean isZeros(String srcStr) {
        // Whitespace is trimmed first, so " 000 " is true. Blank input is false, and so is any
        // string with a character other than '0', such as "0a".
        if (isEmpty(srcStr, true)) {
            return false;
        }
        char[] packages = srcStr.trim().toCharArray();
        for (char singlePack : packages) {
            if (singlePack != '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断待匹配字符串是否匹配某规则字符串
     *
     * @param ruleStr
     *            规则字符串,支持元字符,不检查元字符的合法性
     * @param currentStr
     *            当前字符串
     * @return true匹配
     */
    public static boolean matcher(String ruleStr, String currentStr) {
        // A rule of exactly "*" matches anything without compiling a regex. Otherwise the trimmed
        // currentStr must match the whole trimmed rule, ignoring case, so the rule "ab.*" accepts
        // " ABC ". An invalid rule makes Pattern.compile throw PatternSyntaxException, which is
        // not caught here.
        if (TextUtils.isEmpty(ruleStr) || TextUtils.isEmpty(currentStr)) {
            return false;
        }
        boolean res;

        if ("*".equals(ruleStr)) {
            res = true;
        } else {
            res = Pattern.compile(ruleStr.trim(), Pattern.CASE_INSENSITIVE).matcher(currentStr.trim()).matches();
        }
        com.huawei.hicloud.base.log.Logger.d(TAG, "matcher ruleStr : " + ruleStr + " currentStr : " + currentStr + " mher res : " + res);
        return res;
    }

    /**
     * 按照len长度切分文本text,如: text = 12345678 len = 3; 则返回字符数组0,1,2 ：(123) (456) (78)
     * {@code text: 12345678}
     * {@code len: 3}
     *
     * @param text
     *            　目标文本
     * @param len
     *            　　长度
     */
    public static String[] split(String text, int len) {
        if (text == null || len <= 0) {
            return new String[0];
        }

        int textLength = text.length();

        // Ceiling division gives the chunk count: "abcdef" with len 3 gives (6 + 2) / 3 = 2 slots
        // and residual 0, so no short tail is added.
        final int n = (textLength + len - 1) / len;

        int fullStrCount = textLength / len;
        int residual = textLength % len;

        String[] migration = new String[n];

        for (int i = 0; i < fullStrCount; i++) {
            int startIndex = i * len;
            int endIndex = startIndex + len;

            migration[i] = text.substring(startIndex, endIndex);
        }

        // The shorter tail fills the last slot, which exists only when residual is non-zero.
        if (residual > 0) {
            migration[fullStrCount] = text.substring(len * fullStrCount);
        }

        return migration;
    }

    /**
     * 格式化，程序接收返回异常失败则使用defaultStr
     */
    public static String format(String defaultStr, String formatFormat, Object... args) {
        // Locale.ENGLISH keeps numbers in ASCII form with '.' as the decimal point, so %.1f of 1.5
        // gives "1.5" on any device. Any exception, such as a bad format or a missing argument,
        // returns defaultStr.
        try {
            return String.format(Locale.ENGLISH, formatFormat, args);
        } catch (Exception e) {
            Logger.e(TAG, "format Exception.");
        }
        return defaultStr;
    }

    /**
     * A fresh CharsetDecoder reports malformed or unmappable input as a CharacterCodingException
     * instead of substituting replacement characters as new String would. An unknown charset name
     * throws an unchecked exception from Charset.forName.
     */
    public static String byteToString(byte[] bs, String charSetName) throws CharacterCodingException {
        Charset charset = Charset.forName(charSetName);
        CharsetDecoder charsetDecoder = charset.newDecoder();
        ByteBuffer bytebuf = ByteBuffer.wrap(bs);
        return charsetDecoder.decode(bytebuf).toString();
    }

    /**
     * encode returns a buffer whose limit marks the bytes written, while its backing array may be
     * longer, so exactly limit bytes are copied out. Unencodable characters throw
     * CharacterCodingException.
     */
    public static byte[] stringTobByte(String str, String charSetName) throws CharacterCodingException {
        Charset charset = Charset.forName(charSetName);
        CharsetEncoder charEncoder = charset.newEncoder();
        CharBuffer cbuf = CharBuffer.wrap(str);
        ByteBuffer bbuf = charEncoder.encode(cbuf);
        byte[] bs = new byte[bbuf.limit()];
        bbuf.get(bs);
        return bs;
    }

    /**
     * Escapes backslashes and single quotes. Backslashes are doubled before quotes are escaped, so
     * a'b\c becomes a\'b\\c. The other order would double the backslash just added before each
     * quote and leave the quote unescaped.
     */
    public static String filterJsParam(@Nullable String param) {
        if (isEmpty(param)) {
            return "";
        }
        return param.replace("\\", "\\\\").replace("'", "\\'");
    }
}
