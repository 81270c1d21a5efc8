package com.huawei.skytone.support.data.model;

/**
 * 商品类型
 *
 */
public enum ProductType {

    /**
     * 未知
     */
    TYPE_UNKNOWN(0),

    /**
     * 普通商品
     */
    TYPE_PRODUCT(1),

    /**
     * 加速
     */
    TYPE_ACCELERATE(2),

    /**
     * 验证
     */
    TYPE_VERIFY(3);

    private int mTypeId;

    ProductType(int type) {
        this.mTypeId = type;
    }

    public int getTypeId() {
        return this.mTypeId;
    }

    /**
     * Returns the type with the given id, or TYPE_UNKNOWN if none matches.
     */
    public static ProductType getProductType(int typeId) {
        // Linear scan over the values. Any id with no matching constant, including negative or
        // future ids, maps to TYPE_UNKNOWN instead of throwing.
        ProductType[] types = ProductType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i].getTypeId() == typeId) {
                return types[i];
            }
        }

        return TYPE_UNKNOWN;
    }
}
