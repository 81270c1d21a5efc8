package com.huawei.android.vsim.intellicard;

/**
 * Provider : com.huawei.android.vsim.intellicard.IntelliCardErrCode<br>
 * Description : intelliCard错误码定义 <br>
 */
public interface IntelliCardErrCode {
    /**
     * 处理成功
     */
    int SUCCESS_CODE = 0;
    /**
     * 版本号太低
     */
    int VER_LOW_ERR_CODE = 1;

    /**
     * 入参不合法
     */
    int PARAM_INVALID_ERR_CODE = 2;

    /**
     * 场景不匹配
     */
    int SCENE_UNMATCH_ERR_CODE = 3;

    /**
     * 未获得推荐商品
     */
    int NO_RECOMMEND_PRODUCT_CODE = 4;

    /**
     * 未知错误(message里会返回明确错误)
     */
    int UNKNOW_ERR_CODE = -1;
}
