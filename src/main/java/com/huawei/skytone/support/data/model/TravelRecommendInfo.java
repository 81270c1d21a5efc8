/*
 * Serializable bundle of recommendation data that Gson fills: one traffic recommendation, an int
 * index paired with it, and a list of travel recommendations.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.model.srvcenter.TravelRecommend;

import java.io.Serializable;
import java.util.List;

/**
 * TravelRecommendInfo
 */
@Keep
public class TravelRecommendInfo implements Serializable {
    /**
     * Fixed stream version, so stored instances keep loading while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 4588196230070569157L;

    /**
     * trafficRecommend
     */
    @SerializedName("trafficRecommend")
    private TravelTrafficRecommend trafficRecommend;

    /**
     * trafficRecommendIndex
     */
    @SerializedName("trafficRecommendIndex")
    private int trafficRecommendIndex = -1;

    /**
     * travelRecommends
     */
    @SerializedName("travelRecommends")
    private List<TravelRecommend> travelRecommends;


    public void setTrafficRecommend(TravelTrafficRecommend trafficRecommend) {
        this.trafficRecommend = trafficRecommend;
    }

    public void setTrafficRecommendIndex(int trafficRecommendIndex) {
        this.trafficRecommendIndex = trafficRecommendIndex;
    }

    public void setTravelRecommends(List<TravelRecommend> travelRecommends) {
        this.travelRecommends = travelRecommends;
    }

    /**
     * Returns -1 when neither the JSON nor setTrafficRecommendIndex supplied a value, because the
     * field starts at -1 and Gson builds this class through its no-arg constructor, which keeps
     * that initializer.
     */
    public int getTrafficRecommendIndex() {
        return trafficRecommendIndex;
    }

    public TravelTrafficRecommend getTrafficRecommend() {
        return trafficRecommend;
    }

    /**
     * May be null when the JSON has no travelRecommends key, and the stored list itself is
     * returned, so a caller's changes show up here.
     */
    public List<TravelRecommend> getTravelRecommends() {
        return travelRecommends;
    }
}
