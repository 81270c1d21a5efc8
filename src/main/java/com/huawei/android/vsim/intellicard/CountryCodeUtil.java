/*
 * Maps between mobile country codes and two-letter ISO region codes using the fixed DATA_LIST
 * table. A static block builds both lookup maps once at class load, and the two public getters
 * only read them. The flag on each Region decides which ISO code an MCC resolves to when the table
 * lists that MCC more than once.
 */
package com.huawei.android.vsim.intellicard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provider : com.huawei.android.vsim.intellicard.CountryCodeUtil<br>
 * Description : 国家码工具类 <br>
 */

public final class CountryCodeUtil {

    /**
     * Every flag-1 entry has a distinct MCC; only 208, 234 and 222 repeat, appearing again at the
     * end with flag 0 for MC, JE and VA.
     */
    static final Region[] DATA_LIST = {new Region("466", "TW", 1), new Region("455", "MO", 1),
            new Region("454", "HK", 1), new Region("425", "IL", 1),
            new Region("427", "QA", 1), new Region("404", "IN", 1),
            new Region("510", "ID", 1), new Region("413", "LK", 1),
            new Region("525", "SG", 1), new Region("440", "JP", 1),
            new Region("420", "SA", 1), new Region("520", "TH", 1),
            new Region("515", "PH", 1), new Region("450", "KR", 1),
            new Region("502", "MY", 1), new Region("530", "NZ", 1),
            new Region("505", "AU", 1), new Region("732", "CO", 1),
            new Region("724", "BR", 1), new Region("238", "DK", 1),
            new Region("250", "RU", 1), new Region("284", "BG", 1),
            new Region("219", "HR", 1), new Region("274", "IS", 1),
            new Region("295", "LI", 1), new Region("216", "HU", 1),
            new Region("270", "LU", 1), new Region("286", "TR", 1),
            new Region("220", "RS", 1), new Region("232", "AT", 1),
            new Region("202", "GR", 1), new Region("262", "DE", 1),
            new Region("222", "IT", 1), new Region("247", "LV", 1),
            new Region("242", "NO", 1), new Region("230", "CZ", 1),
            new Region("231", "SK", 1), new Region("293", "SI", 1),
            new Region("206", "BE", 1), new Region("208", "FR", 1),
            new Region("260", "PL", 1), new Region("272", "IE", 1),
            new Region("248", "EE", 1), new Region("240", "SE", 1),
            new Region("228", "CH", 1), new Region("246", "LT", 1),
            new Region("226", "RO", 1), new Region("244", "FI", 1),
            new Region("234", "GB", 1), new Region("204", "NL", 1),
            new Region("268", "PT", 1), new Region("214", "ES", 1),
            new Region("400", "AZ", 1), new Region("294", "MK", 1),
            new Region("278", "MT", 1), new Region("225", "VA", 1),
            new Region("212", "MC", 1), new Region("302", "CA", 1),
            new Region("310", "US", 1), new Region("424", "AE", 1),
            new Region("655", "ZA", 1), new Region("620", "GH", 1),
            new Region("276", "AL", 1), new Region("602", "EG", 1),
            new Region("416", "JO", 1), new Region("639", "KE", 1),
            new Region("419", "KW", 1), new Region("426", "BH", 1),
            new Region("621", "NG", 1), new Region("422", "OM", 1),
            new Region("334", "MX", 1), new Region("714", "PA", 1),
            new Region("712", "CR", 1), new Region("716", "PE", 1),
            new Region("730", "CL", 1), new Region("401", "KZ", 1),
            new Region("542", "FJ", 1), new Region("706", "SV", 1),
            new Region("338", "JM", 1), new Region("456", "KH", 1),
            new Region("470", "BD", 1), new Region("208", "MC", 0),
            new Region("234", "JE", 0), new Region("222", "VA", 0)};
    /**
     * Maps an ISO code to every MCC listed for it, in table order; for example MC gives [212, 208]
     * and VA gives [225, 222].
     */
    private static final Map<String, List<String>> ISO2MCC = new HashMap<String, List<String>>();
    private static final Map<String, String> MCC2ISO = new HashMap<String, String>();

    static {
        // Both maps are filled here, after the field initializers above have created DATA_LIST and
        // the empty maps, since static initializers run in textual order.
        constructIso2MccMap();
        constructMcc2IsoMap();
    }

    private static void constructMcc2IsoMap() {
        for (Region data : DATA_LIST) {
            // A repeated MCC is overwritten only by a flag-1 entry, so the first entry wins unless
            // a later one has flag 1; 208 maps to FR because the flag-0 MC entry comes after it.
            if (MCC2ISO.containsKey(data.mcc)) {
                if (data.flag == 1) {
                    MCC2ISO.put(data.mcc, data.isoCode);
                }
            } else {
                MCC2ISO.put(data.mcc, data.isoCode);
            }
        }
    }

    private static void constructIso2MccMap() {
        for (Region data : DATA_LIST) {
            List<String> mccList;
            if (!ISO2MCC.containsKey(data.isoCode)) {
                mccList = new ArrayList<String>();
                ISO2MCC.put(data.isoCode, mccList);
            } else {
                mccList = ISO2MCC.get(data.isoCode);
            }
            // Every entry is appended, flag-0 ones included, so the flag affects only the
            // MCC-to-ISO map.
            mccList.add(data.mcc);
        }
    }

    public static String getIsoName(String mcc) {
        // Returns null for an MCC not in the table, such as "999".
        return MCC2ISO.get(mcc);
    }

    public static List<String> getMCCCode(String iso) {
        // A null ISO gives an empty list, while an ISO that is not in the table gives null.
        if (iso == null) {
            return new ArrayList<String>();
        }
        // Upper-casing with Locale.ENGLISH makes "us" match "US" and return [310] whatever the
        // device locale.
        return ISO2MCC.get(iso.toUpperCase(Locale.ENGLISH));
    }

    static class Region {
        private final String mcc;

        private final String isoCode;

        private final int flag;

        Region(String mcc, String code, int flag) {
            this.mcc = mcc;
            this.isoCode = code;
            this.flag = flag;
        }
    }
}
