/*
 * Keeps raw network information as a JSON string and turns it into readable text for logs. log and
 * parse pass the string through unchanged. translate reads the optional "hard" and "soft" arrays
 * and hands each entry to SignalStrength.translate. That helper splits an entry on '|' into 27
 * slots and labels each slot with the LogNote annotation whose order equals its index, found by
 * reflection over the nested class's static fields.
 */
package com.huawei.skytone.scaffold.log.model.customized;

import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络信息
 */
@Data
@NoArgsConstructor
public class NetworkInfo implements Loggable {
    private static final long serialVersionUID = -355773918522828064L;

    /**
     * HARD : 硬卡
     * 硬卡数据格式{"hard":[signalStrength]}
     * SOFT: 软卡
     * 软卡数据格式{"soft":[signalStrength]}
     */
    private List<SignalStrength> hard;
    private List<SignalStrength> soft;
    /**
     * JSON格式的网络信息，可含hard、soft两个数组，
     * 数组每项为以|分隔的信号字段
     */
    private String data;

    /**
     * Only the LogNote annotations on the static fields below are read: value gives the label and
     * order gives the slot index. Adding a slot therefore means adding an annotated field and
     * raising NETWORK_INFO_ITEM_SIZE.
     */
    public static class SignalStrength implements Serializable {
        private static final long serialVersionUID = -8852341019928717113L;

        /**
         * Indexed by a signal level from 0 to 4, so level 3 is "good".
         */
        private static final String[] SIGNAL_STRENGTH_NAMES = {"none", "poor", "moderate", "good", "great"};
        /**
         * This array also holds the unannotated constants, which translate skips.
         * getDeclaredFields has no defined order, which does not matter because each annotation
         * writes to its own index.
         */
        private static final Field[] FIELDS = SignalStrength.class.getDeclaredFields();
        /**
         * Must equal both the count of '|'-separated items and the number of annotated orders, 0
         * through 26.
         */
        public static final int NETWORK_INFO_ITEM_SIZE = 27;

        @LogNote(value = "驻网PLMN", order = 0)
        private static String regPlmn;
        @LogNote(value = "LAC", order = 1)
        private static String lac;
        @LogNote(value = "CellId", order = 2)
        private static String cellId;
        @LogNote(value = "StationId", order = 3)
        private static String stationId;
        @LogNote(value = "GSM网络", order = 4)
        private static String isGsm;
        @LogNote(value = "信号", order = 5)
        private static String signalStrength;
        @LogNote(value = "GSM信号", order = 6)
        private static String gsmLevel;
        @LogNote(value = "LTE信号", order = 7)
        private static String lteLevel;
        @LogNote(value = "CDMA信号", order = 8)
        private static String cdmaLevel;
        @LogNote(value = "GSMSignalStrength", order = 9)
        private static String gsmSignalStrength;
        @LogNote(value = "GSMBitErrorRate", order = 10)
        private static String gsmBitErrorRate;
        @LogNote(value = "LTESignalStrength", order = 11)
        private static String lteSignalStrength;
        @LogNote(value = "LTERsrp", order = 12)
        private static String lteRsrp;
        @LogNote(value = "LTERsrq", order = 13)
        private static String lteRsrq;
        @LogNote(value = "LTERssnr", order = 14)
        private static String lteRssnr;
        @LogNote(value = "LTECqi", order = 15)
        private static String lteCqi;
        @LogNote(value = "CDMA RSSI", order = 16)
        private static String cdmaDbm;
        @LogNote(value = "CDMA Ec/Io", order = 17)
        private static String cdmaEcio;
        @LogNote(value = "EVDO RSSI", order = 18)
        private static String evdoDbm;
        @LogNote(value = "EVDO Ec/Io", order = 19)
        private static String evdoEcio;
        @LogNote(value = "信噪比", order = 20)
        private static String evdoSnr;
        @LogNote(value = "wcdma RSCP", order = 21)
        private static String wcdmaDbm;
        @LogNote(value = "wcdma Ec/Io", order = 22)
        private static String wcdmaEcio;
        @LogNote(value = "tdScdma RSCP", order = 23)
        private static String tdScdmaRscp;
        @LogNote(value = "SsRsrp", order = 24)
        private static String ssRsrp;
        @LogNote(value = "SsRsrq", order = 25)
        private static String ssRsrq;
        @LogNote(value = "SsSinr", order = 26)
        private static String ssSinr;

        public static String translate(String networkData) {
            if (StringUtils.isEmpty(networkData)) {
                return "Undefined";
            }

            // The -1 limit keeps trailing empty items, so "a|b||" gives four items, not two, and
            // an entry whose last fields are empty still counts 27.
            String[] matched = networkData.split("\\|", -1);
            if (matched.length != NETWORK_INFO_ITEM_SIZE) {
                // Any other item count returns the entry unlabelled.
                return networkData;
            }
            for (Field field : FIELDS) {
                LogNote annotation = field.getAnnotation(LogNote.class);
                if (annotation != null) {
                    int order = annotation.order();
                    if (order >= 0 && order < NETWORK_INFO_ITEM_SIZE) {
                        String value = matched[order];
                        // Orders 5 to 9 hold levels: an integer from 0 to 4 becomes its name, so
                        // "2" becomes "moderate". Out-of-range numbers stay as they are, and
                        // non-numbers are kept after a warning.
                        if (order >= 5 && order <= 9) {
                            if (!StringUtils.isEmpty(value)) {
                                try {
                                    int level = Integer.parseInt(value);
                                    if (level >= 0 && level < SIGNAL_STRENGTH_NAMES.length) {
                                        value = SIGNAL_STRENGTH_NAMES[level];
                                    }
                                } catch (NumberFormatException e) {
                                    LoggerFactory.getLogger().warn("NetworkInfo translate network info error:NumberFormatException");
                                }
                            }
                        }
                        // Each slot is replaced in place, so order 2 with value "1234" becomes
                        // "CellId:[1234]"; because every order is unique, no slot is labelled
                        // twice.
                        matched[order] = String.format(Locale.ENGLISH, "%s:[%s]", annotation.value(), value);
                    }
                }
            }
            return StringUtils.join(",", matched);
        }
    }

    /**
     * Stores the raw JSON; the Lombok no-argument constructor followed by parse gives the same
     * result.
     */
    public NetworkInfo(String data) {
        this.data = data;
    }

    @Override
    public String log() {
        return this.data;
    }

    @Override
    public void parse(String log) {
        // Nothing is validated here; a malformed string only shows up when translate fails to
        // parse it.
        this.data = log;
    }

    @Override
    public String translate() {
        if (StringUtils.isEmpty(this.data)) {
            return "Undefined";
        }

        StringBuilder builder = new StringBuilder();
        try {
            JSONObject wholeInfoJson = new JSONObject(this.data);
            if (wholeInfoJson.has("hard")) {
                // Each section starts on a new line with a four-space indent; %n is the platform
                // line separator.
                builder.append(String.format(Locale.ENGLISH, "%n    硬卡网络:["));
                JSONArray cardInfo = wholeInfoJson.getJSONArray("hard");
                for (int i = 0; i < cardInfo.length(); i++) {
                    // With more than one entry, each entry goes on its own line indented eight
                    // spaces; a single entry stays on the header line, e.g. "硬卡网络:[
                    // <entry>]".
                    builder.append(String.format(Locale.ENGLISH, cardInfo.length() > 1 ? "%n        %s" : "        %s", SignalStrength.translate(cardInfo.getString(i))));
                }
                builder.append(String.format(Locale.ENGLISH, cardInfo.length() > 1 ? "%n    ]" : "]"));
            }

            if (wholeInfoJson.has("soft")) {
                builder.append(String.format(Locale.ENGLISH, "%n    软卡网络:["));
                JSONArray cardInfo = wholeInfoJson.getJSONArray("soft");
                for (int i = 0; i < cardInfo.length(); i++) {
                    builder.append(String.format(Locale.ENGLISH, cardInfo.length() > 1 ? "%n        %s" : "        %s", SignalStrength.translate(cardInfo.getString(i))));
                }
                // Unlike the hard section, the soft section ends with a line break.
                builder.append(String.format(Locale.ENGLISH, cardInfo.length() > 1 ? "%n    ]%n" : "]%n"));
            }
        } catch (JSONException exception) {
            LoggerFactory.getLogger().warn("NetworkInfo translate network info error:JSONException");
        }
        return builder.toString();
    }
}
