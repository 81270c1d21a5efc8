package com.huawei.skytone.base.utils;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * PlmnUtils Definition
 */
public final class PlmnUtils {
    private static final String TAG = "PlmnUtils";

    /**
     * Determine whether the set of plmnSet matches the include String
     *
     * @param plmnSet plmn set
     * @param include comma separated plmn list
     * @return true if any plmn matches, false otherwise.
     */
    public static boolean isPlmnSetMatchInclude(final Set<String> plmnSet, final String include) {
        LogX.i(TAG, "isPlmnSetMatchInclude begin.");

        // An empty set returns false before include is checked; a null set is not guarded and
        // throws.
        if (plmnSet.isEmpty()) {
            LogX.i(TAG, "plmnSet is empty");
            return false;
        }

        LogX.i(TAG, "current plmnSet: " + plmnSet);

        if (include == null) {
            LogX.e(TAG, "include is null.");
            return false;
        }

        LogX.i(TAG, "include: " + include);
        // Entries are compared exactly, with no trimming, so " 46001" in the list never matches
        // "46001".
        String[] array = include.split(",");
        for (String plmn : plmnSet) {
            for (String split : array) {
                if (plmn.equals(split)) {
                    LogX.i(TAG, "master vsim matched.");
                    return true;
                }
            }
        }

        LogX.i(TAG, "isPlmnSetMatchInclude end.");
        return false;
    }

    /**
     * Check if plmn is legal<br>
     *
     * @param plmn plmn
     * @return true if plmn legal else return false
     */
    public static boolean isLegalPlmn(final String plmn) {
        if (StringUtils.isEmpty(plmn, true)) {
            LogX.w(TAG, "plmn is null.");
            return false;
        }

        // The literal text "null", in any case, is rejected as well as blank input.
        if ("null".equals(plmn.toLowerCase(Locale.getDefault()))) {
            LogX.w(TAG, "plmn is illegal");
            return false;
        }

        String plmnTrim = plmn.trim();
        // A PLMN needs at least five characters after trimming: three MCC digits plus a two- or
        // three-digit MNC.
        if (plmnTrim.length() < 5) {
            LogX.w(TAG, "plmn len is error.");
            return false;
        }

        if (isPlmnInvaild(plmnTrim)) {
            LogX.w(TAG, "default plmn, ignore.");
            return false;
        }

        return true;
    }

    /**
     * Check whether the plmn is invalid <br>
     *
     * @param plmn plmn
     * @return true if invalid, false otherwise
     */
    private static boolean isPlmnInvaild(final String plmn) {
        // Placeholder PLMN values that are treated as not real and ignored.
        if ("fffff".equalsIgnoreCase(plmn)) {
            return true;
        }

        if ("ffffff".equalsIgnoreCase(plmn)) {
            return true;
        }

        if ("00000".equalsIgnoreCase(plmn)) {
            return true;
        }

        if ("999999".equalsIgnoreCase(plmn)) {
            return true;
        }

        // These exact values are also ignored; matching is exact, so they never act as prefixes.
        List<String> plmns =
                Arrays.asList("90101", "90103", "90104", "90105", "90106", "90110", "90111", "90150");
        return plmns.contains(plmn);
    }

    /**
     * is legal mcc <br>
     *
     * @param mcc mcc
     * @return true if mcc legal
     */
    public static boolean isLegalMcc(final String mcc) {
        // A leading 0, 1 or 8 rejects the MCC; null or empty input also gives false.
        if (mcc != null && (mcc.startsWith("0") || mcc.startsWith("1") || mcc.startsWith("8"))) {
            return false;
        }
        return !TextUtils.isEmpty(mcc) && mcc.length() == 3;
    }

    /**
     * plmn to bcd<br>
     *
     * @param plmn plmn
     * @return bcd
     */
    public static String plmnToBcd(final String plmn) {
        if (!isLegalPlmn(plmn)) {
            return null;
        }

        // Digits are swapped in pairs, with F filling the missing sixth digit, e.g. "46001" gives
        // "64F010" and "310260" gives "130062".
        final char[] pln = plmn.toCharArray();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(pln[1]).append(pln[0]).append(5 < plmn.length() ? pln[5] : "F")
                .append(pln[2]).append(pln[4]).append(pln[3]);
        String bcd = stringBuffer.toString();

        return bcd;
    }

    /**
     * bcd to plmn<br>
     *
     * @param bcd bcd
     * @return plmn
     */
    public static String bcdToPlmn(final String bcd) {
        // Anything other than exactly six characters is returned unchanged, including null and
        // empty input.
        if (StringUtils.isEmpty(bcd) || bcd.length() != 6) {
            return bcd;
        }

        final char[] bcds = bcd.toCharArray();

        StringBuilder stringBuffer = new StringBuilder();
        // This reverses plmnToBcd, e.g. "64F010" gives "46001"; position 2 is copied last unless
        // it is the F filler.
        stringBuffer.append("").append(bcds[1]).append(bcds[0]).append(bcds[3]).append(bcds[5]).append(bcds[4]);
        if (bcds[2] != 'F' && bcds[2] != 'f') {
            stringBuffer.append(bcds[2]);
        }

        return stringBuffer.toString();
    }

    /**
     * plmn list to bcd <br>
     * 
     * @param plmnList plmnlist
     * @param maxSize maxSize
     * @return bcd
     */
    public static String plmnListToBcd(final Collection<String> plmnList, int maxSize) {
        if (ArrayUtils.isEmpty(plmnList)) {
            return null;
        }

        StringBuilder ret = new StringBuilder();

        for (String item : plmnList) {
            // The length is checked before each append, so the result can exceed maxSize by one
            // six-character entry.
            if (ret.length() >= maxSize) {
                return ret.toString();
            }

            String tmp = plmnToBcd(item);
            // Illegal entries are skipped, not failed; if all are illegal the result is null.
            if (StringUtils.isEmpty(tmp)) {
                continue;
            }

            ret.append(tmp);
        }

        String result = ret.toString();
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        return result;

    }

}
