/*
 * Maps a product status code string ("0", "1" or "2") to its constant, with the code as the pair
 * name and an English label as the value.
 */
package com.huawei.skytone.scaffold.log.model.common;

public class ProductStatusType extends NameValuePair {

    private static final long serialVersionUID = -5841564385820743922L;

    public static final ProductStatusType INVALID_TYPE = new ProductStatusType("0", "invalid Product");
    public static final ProductStatusType VALID_TYPE = new ProductStatusType("1", "valid Product");
    public static final ProductStatusType NETWORK_ERROR_TYPE = new ProductStatusType("2", "network error");

    private String name;
    private String value;

    public ProductStatusType(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * INVALID_TYPE doubles as the fallback: null, "0" and any unrecognised text such as "3" or "
     * 1" all return it, so an explicit invalid status cannot be told apart from bad input.
     */
    public static ProductStatusType getType(String what) {
        if ( what == null ) return INVALID_TYPE;
        switch ( what ) {
            case "0" : return INVALID_TYPE;
            case "1" : return VALID_TYPE;
            case "2" : return NETWORK_ERROR_TYPE;
            default: return INVALID_TYPE;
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
