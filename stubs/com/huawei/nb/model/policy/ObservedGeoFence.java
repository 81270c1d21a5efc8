// Stand-in for the NB data service model com.huawei.nb.model.policy.ObservedGeoFence (device data service SDK, not
// served): a geofence the policy engine observes.
// Stored by the stand-in DataServiceProxy as table ObservedGeoFence, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class ObservedGeoFence {
    private Long id;

    private String mFenceID;

    private String mName;

    private String mCategory;

    private String mSubCategory;

    private Integer mShape;

    private String mGeoValue;

    private String mWorkTime;

    private String mMaxTriggersPerDay;

    private String mSameFenceMaxTriggersPerDay;

    private String mSameFenceMinTriggerInterval;

    public void setMFenceID(String mFenceID) {
        this.mFenceID = mFenceID;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public void setMCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public void setMSubCategory(String mSubCategory) {
        this.mSubCategory = mSubCategory;
    }

    public void setMShape(Integer mShape) {
        this.mShape = mShape;
    }

    public void setMGeoValue(String mGeoValue) {
        this.mGeoValue = mGeoValue;
    }

    public void setMWorkTime(String mWorkTime) {
        this.mWorkTime = mWorkTime;
    }

    public void setMMaxTriggersPerDay(String mMaxTriggersPerDay) {
        this.mMaxTriggersPerDay = mMaxTriggersPerDay;
    }

    public void setMSameFenceMaxTriggersPerDay(String mSameFenceMaxTriggersPerDay) {
        this.mSameFenceMaxTriggersPerDay = mSameFenceMaxTriggersPerDay;
    }

    public void setMSameFenceMinTriggerInterval(String mSameFenceMinTriggerInterval) {
        this.mSameFenceMinTriggerInterval = mSameFenceMinTriggerInterval;
    }
}
