/*
 * Maps integer product type ids, matching Product's TYPE_ constants, to enum values.
 */
package com.huawei.android.vsim.interfaces.model;

public enum ProductType {
    TYPE_UNKNOWN(0),
    TYPE_PRODUCT(1),
    TYPE_ACCELERATE(2),
    TYPE_VERIFY(3);

    private int typeId;

    ProductType(int type) {
        this.typeId = type;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Scans all values linearly; an unmatched id such as 5 yields TYPE_UNKNOWN, never null.
     */
    public static ProductType getProductType(int typeId) {
        ProductType[] types = ProductType.values();
        for (int i = 0; i < types.length; i++) {
            ProductType pType = types[i];
            if (pType.getTypeId() == typeId) {
                return pType;
            }
        }
        return TYPE_UNKNOWN;
    }
}
