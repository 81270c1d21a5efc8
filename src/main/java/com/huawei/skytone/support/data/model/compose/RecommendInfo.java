/*
 * Groups travel recommendation items with their destination and type, exposing the items as the
 * child list that BaseExpandItem asks for, and uses object identity rather than content for
 * equality.
 */
package com.huawei.skytone.support.data.model.compose;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 行程推荐信息
 */
@Keep
public class RecommendInfo extends BaseExpandItem {

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 5407765556801206541L;

    /**
     * 行程推荐商品信息
     */
    private List<ComposeTravelRecommendInfo> travelRecommendInfos;

    /**
     * 服务目的地区域
     */
    private String travelDest;

    /**
     * 行程推荐分类
     */
    private int travelType;

    public void setTravelDest(String travelDest) {
        this.travelDest = travelDest;
    }

    public void setTravelRecommendInfos(List<ComposeTravelRecommendInfo> travelRecommendInfos) {
        this.travelRecommendInfos = travelRecommendInfos;
    }

    public void setTravelType(int travelType) {
        this.travelType = travelType;
    }

    public List<ComposeTravelRecommendInfo> getTravelRecommendInfos() {
        return travelRecommendInfos;
    }

    public String getTravelDest() {
        return travelDest;
    }

    public int getTravelType() {
        return travelType;
    }

    @Override
    public List getChildList() {
        // Returns the same list held in travelRecommendInfos, so the children seen through this
        // override are exactly the stored items, null included.
        return travelRecommendInfos;
    }

    @Override
    public int hashCode() {
        // Identity hash matches the reference-only equals below: two instances with identical
        // fields still count as different keys in a HashMap or HashSet.
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}
