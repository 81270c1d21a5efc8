/*
 * Maps an entry-point source code, carried as a numeric string, to a named constant, with the code
 * as the pair name and an English label as the value. Lookup runs in two switch stages: getType
 * handles codes 0 to 11 and hands anything else to getOtherType, which handles 12 to 14 and
 * otherwise falls back to UNKNOWN. Because the constants are public static fields of this exact
 * type, the base class's reflective lookup can find them as well.
 */
package com.huawei.skytone.scaffold.log.model.common;

public class FromType extends NameValuePair {

    private static final long serialVersionUID = -3119026172943249144L;

    public static final FromType UNKNOWN = new FromType("-1", "Unknown");
    public static final FromType DATA_SHOP = new FromType("0", "Data Shop");
    public static final FromType PRODUCT_LIST = new FromType("1", "Product List");
    public static final FromType QR = new FromType("2", "QR");
    public static final FromType INTELLIGENT_ALERT = new FromType("4", "Intelligent Alert");
    public static final FromType AVAILABLE_RECORD_DETAIL = new FromType("5", "Available Record Detail");
    public static final FromType MARKETING = new FromType("6", "Marketing");
    public static final FromType START_FOR_EXTERNAL_URL = new FromType("7", "External URL");
    public static final FromType RENEWAL = new FromType("8", "Renewal");
    public static final FromType RECOMMEND = new FromType("9", "Recommend");
    public static final FromType DISCOVERY = new FromType("10", "Discovery");
    public static final FromType TAG_PRODUCT_LIST = new FromType("11", "TagProduct List");

    public static final FromType DEPARTURE_BEFORE_DIALOG = new FromType("12", "Departure Before Dialog");
    public static final FromType START_FROM_PUSH = new FromType("13", "Push Channel");
    public static final FromType DEPARTURE_BEFORE_TRYOUT_DIALOG = new FromType("14", "Departure Before Tryout Dialog");

    /**
     * Read by getName and getValue; the constructor sets both.
     */
    public String name;
    public String value;

    public FromType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * A null source counts as DATA_SHOP, not UNKNOWN. Code "3" has no constant, so getType("3")
     * passes through to getOtherType and returns UNKNOWN, as does any non-numeric text.
     */
    public static FromType getType(String what) {
        if ( what == null ) return DATA_SHOP;
        switch ( what ) {
            case "0" : return DATA_SHOP;
            case "1" : return PRODUCT_LIST;
            case "2" : return QR;
            case "4" : return INTELLIGENT_ALERT;
            case "5" : return AVAILABLE_RECORD_DETAIL;
            case "6" : return MARKETING;
            case "7" : return START_FOR_EXTERNAL_URL;
            case "8" : return RENEWAL;
            case "9" : return RECOMMEND;
            case "10" : return DISCOVERY;
            case "11" : return TAG_PRODUCT_LIST;
            default : return getOtherType(what) ;
        }
    }

    /**
     * Second stage of getType, reached from its default branch; any code other than 12, 13 and 14
     * ends here as UNKNOWN (-1).
     */
    private static FromType getOtherType(String what) {
        if ( what == null ) return DATA_SHOP;
        switch ( what ) {
            case "12" : return DEPARTURE_BEFORE_DIALOG;
            case "13" : return START_FROM_PUSH;
            case "14" : return DEPARTURE_BEFORE_TRYOUT_DIALOG;

            default: return UNKNOWN;
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
