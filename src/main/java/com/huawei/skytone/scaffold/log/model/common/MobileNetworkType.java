/*
 * Lists mobile radio access technologies as integer codes with short labels and turns a received
 * integer back into its constant. valueOf relies on the base class's reflective search over this
 * class's public static fields, matching on the decimal string of the code. A code without a
 * constant is logged as a warning and mapped to UNKNOWN, so a missing code yields UNKNOWN instead
 * of null.
 */
package com.huawei.skytone.scaffold.log.model.common;

import com.huawei.skytone.scaffold.logger.LoggerFactory;

import java.util.Locale;

public final class MobileNetworkType extends NameValueSimplePair {

    private static final long serialVersionUID = 8175453015459659738L;

    // 未知网络
    public static final MobileNetworkType UNKNOWN = new MobileNetworkType(0x00, "Unknow");

    /** GPRS */
    public static final MobileNetworkType GPRS = new MobileNetworkType(0x01, "GPRS");
    /** EDGE */
    public static final MobileNetworkType EDGE = new MobileNetworkType(0x02, "EDGE");
    /** UMTS */
    public static final MobileNetworkType UMTS = new MobileNetworkType(0x03, "UMTS");
    /** CDMA */
    public static final MobileNetworkType CDMA = new MobileNetworkType(0x04, "CDMA");
    /** EVDO_0 */
    public static final MobileNetworkType EVDO_0 = new MobileNetworkType(0x05, "EVDO_0");
    /** EVDO_A */
    public static final MobileNetworkType EVDO_A = new MobileNetworkType(0x06, "EVDO_A");
    /** 1xRTT */
    public static final MobileNetworkType XRTT = new MobileNetworkType(0x07, "1xRTT");
    /** HSDPA */
    public static final MobileNetworkType HSDPA = new MobileNetworkType(0x08, "HSDPA");
    /** HSUPA */
    public static final MobileNetworkType HSUPA = new MobileNetworkType(0x09, "HSUPA");
    /** HSPA */
    public static final MobileNetworkType HSPA = new MobileNetworkType(0x0a, "HSPA");
    /** IDEN */
    public static final MobileNetworkType IDEN = new MobileNetworkType(0x0b, "IDEN");
    /** EVDO_B */
    public static final MobileNetworkType EVDO_B = new MobileNetworkType(0x0c, "EVDO_B");
    /** LTE */
    public static final MobileNetworkType LTE = new MobileNetworkType(0x0d, "LTE");
    /** eHRPD */
    public static final MobileNetworkType EHRPD = new MobileNetworkType(0x0e, "EHRPD");
    /** HSPA+ */
    public static final MobileNetworkType HSPAP = new MobileNetworkType(0x0f, "HSPAP");
    /** GSM */
    public static final MobileNetworkType GSM = new MobileNetworkType(0x10, "GSM");
    /** TD_SCDMA */
    public static final MobileNetworkType TD_SCDMA = new MobileNetworkType(0x11, "TD_SCDMA");
    /** IWLAN */
    public static final MobileNetworkType IWLAN = new MobileNetworkType(0x12, "IWLAN");
    /** LTE after combining 2 or more carriers */
    public static final MobileNetworkType LTE_CA = new MobileNetworkType(0x13, "LTE_CA");
    /** 5G */
    public static final MobileNetworkType NR = new MobileNetworkType(0x14, "NR");

    /**
     * Package-private, so classes in this package can create extra instances; those are not public
     * static fields and so are not found by valueOf.
     */
    MobileNetworkType(int type, String note) {
        super(type, note);
    }

    /**
     * Names are compared as decimal strings, so typeValue 13 matches LTE (declared as 0x0d) and 20
     * matches NR (0x14); 21 or -1 match nothing and return UNKNOWN.
     */
    public static MobileNetworkType valueOf(int typeValue) {
        try {
            // The generic lookup returns null rather than throwing when no constant has the name,
            // and it logs its own warning first, so an undefined code produces two warnings.
            MobileNetworkType type = NameValueSimplePair.valueOf(MobileNetworkType.class, String.valueOf(typeValue));
            if (type == null) {
                String message = String.format(Locale.ENGLISH, "MobileNetworkType %s was not defined.", typeValue);
                LoggerFactory.getLogger().warn(message);
                return MobileNetworkType.UNKNOWN;
            }
            return type;
        } catch (IllegalArgumentException e) {
            String message = String.format(Locale.ENGLISH, "MobileNetworkType %s was not defined.", typeValue);
            LoggerFactory.getLogger().warn(message);
            return MobileNetworkType.UNKNOWN;
        }
    }
}
