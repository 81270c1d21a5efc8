/*
 * Groups the shared constants for the intelligent card feature: version and event codes, card
 * types, content provider URIs and method names, product type strings written into card JSON, and
 * scene values.
 */
package com.huawei.android.vsim.intellicard;

/**
 * Provider : com.huawei.android.vsim.intellicard.IntelliCardContentData<br>
 * Description : 数据常量类 <br>
 */
public final class IntelliCardContentData {

    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = -1;

    /**
     * 版本号
     */
    public static final int VER_CODE = 1;
    /**
     * 生成卡片事件code
     */
    public static final int TYPE_CODE = 1;
    /**
     * 清除事件code
     */
    public static final int TYPE_CLEAR_CODE = 2;

    /**
     * 生成卡片类型
     */
    public static final int GENERATE_CARD_TYPE = 1;
    /**
     * 清除卡片类型
     */
    public static final int CLEAR_CARD_TYPE = 2;
    /**
     * 购买成功流程不拉起应用类型
     */
    public static final int BUY_SUCCESS_TYPE = 3;

    /**
     * bundle发送事件
     */
    public static final String AUTHORITY = "com.huawei.skytone";
    /**
     * bundle接收事件
     */
    public static final String INTELLICARD_URI_ALL = "content://com.huawei.provider.intelligent/intelligent";
    /**
     * bundle接收的事件信息
     */
    public static final String CARDINFO_URI_ALL = "content://com.huawei.skytone/tbl_intelligent_card";

    /**
     * bundle接收的事件对应的method
     */
    public static final String CARDINFO_METHOD_NAME = "tbl_intelligent_card";

    /**
     * 返回给bundle的商品类型
     */
    public static final String COUPON_TYPE = "3";

    /**
     * 返回给bundle的商品类型
     */
    public static final String DEFAULT_TYPE = "2";

    /**
     * Recommend products keep their own name in CardProduct.toJsonObject, as do COUPON_TYPE ones;
     * every other type has its name replaced with the default card text.
     */
    public static final String RECOMMEND_TYPE = "1";

    /**
     * Order product type; CardProduct treats it like DEFAULT_TYPE and writes the default text as
     * its name.
     */
    public static final String ORDER_TYPE = "4";

    /**
     * 智能卡片支持
     */
    public static final String GET_CALEARCARD_CALLBACK = "tbl_intelligent_card_event";

    /**
     * 服务覆盖查询接口
     */
    public static final String GET_COVERAGE_CALLBACK = "skytone_coverage_call_back";

    public static final String GET_PACKAGE_CALLBACK = "skytone_package_call_back";

    /**
     * 服务覆盖method
     */
    public static final String COVERAGE_METHOD_NAME = "tbl_service_coverage";

    /**
     * 服务覆盖uri
     */
    public static final String COVERAGE_URI_ALL = "content://com.huawei.skytone/tbl_service_coverage";

    /**
     * 智能卡片要求权限字段
     */
    public static final String APP_NAME = "com.huawei.hiskytone";

    /**
     * ACTIVE and INACTIVE form the 1/0 pair for an active state flag.
     */
    public static final int ACTIVE = 1;

    public static final int INACTIVE = 0;

    /**
     * skytoneStateChanged method
     */
    public static final String STATECHANGE_METHOD_NAME = "skytoneStateChanged";

    /**
     * 进入 限免 场景 对应的场景值
     */
    public static final int INTERNAL_SCENE_TYPE = 0;

    /**
     * 进入 走量 场景 对应的场景值
     */
    public static final int EXTERNAL_SCENE_TYPE = 1;

    /**
     * 当前 是否为限免 所在mccArray
     */
    public static final String INTERNAL_CODE = "460";
}
