/*
 * Captures one free-trial click on the travel page as a log model. It holds a fixed marker, the
 * current region code, the click time, and the product id and campaign id of the recommended
 * package, each set through a setter and read through a getter.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.travel;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "travel", actionType = 3, type = "1", version = "1")
public class TravelTryOutLog extends AppLog {
    private static final long serialVersionUID = -7786782851240461646L;

    /**
     * Final and fixed to TravelType.TRAVEL_TYPE for every instance. Its annotation also sets
     * isKeyActionSubName, while mcc below carries isKeyActionSubDes.
     */
    @LogNote(value = "记录行程页面的免费试用点击", version = "1", order = 1, isKeyActionSubName = true, translateType = TranslateType.MAPPING)
    private final TravelType TRAVEL_FREE_TRIAL = TravelType.TRAVEL_TYPE;

    @LogNote(value = "当前所在地区", version = "1", order = 2, isKeyActionSubDes = true)
    private String mcc;

    /**
     * Stored as given, with no unit conversion. It stays 0 if setClickTime is never called.
     */
    @LogNote(value = "点击时间", version = "1", order = 3)
    private long clickTime;

    @LogNote(value = "推荐套餐id", version = "1", order = 4)
    private String pid;

    @LogNote(value = "推荐套餐的活动id", version = "1", order = 5)
    private String campaignId;

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public TravelType getTRAVEL_FREE_TRIAL() {
        return TRAVEL_FREE_TRIAL;
    }

    public String getMcc() {
        return mcc;
    }

    public long getClickTime() {
        return clickTime;
    }

    public String getPid() {
        return pid;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
