/*
 * Represents the service state reported as a code string from "0" to "5", with a Chinese note as
 * the pair value. getType maps a code to its constant, and the base class can find the same
 * constants by name through reflection.
 */
package com.huawei.skytone.scaffold.log.model.common;

public class SkyToneStatus extends NameValuePair {

    private static final long serialVersionUID = 5279384842702421151L;

    public static final SkyToneStatus UNKNOWN = new SkyToneStatus("0", "未知状态");

    public static final SkyToneStatus CLOSE = new SkyToneStatus("1", "天际通关闭");

    public static final SkyToneStatus MASTER_NORMAL = new SkyToneStatus("2", "天际通主卡在位");

    public static final SkyToneStatus SLAVE_PRELOAD = new SkyToneStatus("3", "天际通子卡在位且管理套餐");

    public static final SkyToneStatus SLAVE_NORMAL = new SkyToneStatus("4", "天际通子卡在位且为正常业务套餐");

    public static final SkyToneStatus SLAVE_LIMIT = new SkyToneStatus("5", "天际通子卡在位且为限速业务套餐");

    /**
     * Code string returned by getName; set once in the constructor.
     */
    private String type;

    private String note;

    public SkyToneStatus(String type, String note) {
        this.type = type;
        this.note = note;
    }

    /**
     * There is no case for "0": it reaches the default branch and returns UNKNOWN, the same result
     * as null or any code outside 1 to 5.
     */
    public static SkyToneStatus getType(String what) {
        if ( what == null ) return UNKNOWN;
        switch ( what ) {
            case "1" : return CLOSE;
            case "2" : return MASTER_NORMAL;
            case "3" : return SLAVE_PRELOAD;
            case "4" : return SLAVE_NORMAL;
            case "5" : return SLAVE_LIMIT;
            default : return UNKNOWN;
        }
    }

    @Override
    public String getName() {
        return this.type;
    }

    @Override
    public String getValue() {
        return this.note;
    }
}
