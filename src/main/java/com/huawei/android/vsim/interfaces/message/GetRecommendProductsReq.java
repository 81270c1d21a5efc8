/*
 * Builds the getrecommendproductsbycs request, which sends the challenge together with the cached
 * recommended-product version given to the constructor.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询推荐套餐请求消息
 */
@VSimRequestType(reqType = 1)
public class GetRecommendProductsReq extends VSimRequest {

    /**
     * 缓存的推荐商品版本号
     */
    private long mVer;

    /**
     * 构造函数，初始化GetRecommendProductsReq对象。
     *
     * @param ver 缓存的推荐商品版本号
     */
    public GetRecommendProductsReq(long ver) {
        super("getrecommendproductsbycs");
        // Marks the request as needing a challenge, which encode then requires to be non-blank.
        super.setNeedChallenge(true);
        mVer = ver;
    }

    /**
     * 编码获取推荐商品请求参数
     *
     * @return String 组包成功返回请求参数
     * @throws VSimException VSimException
     */
    @Override
    public String encode() throws VSimException {
        // 流程上需要保证challenge已经获取了
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in getrecommendproductsbycs");
        }

        JSONObject data = new JSONObject();
        try {
            data.put("challenge", mChallenge);
            data.put("ver", mVer);
            return super.encode(data.toString());
        } catch (JSONException e) {
            // Unlike the sibling requests, JSON failures here surface as
            // VSimParamInvalidException, the same type as a missing challenge.
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }
}
