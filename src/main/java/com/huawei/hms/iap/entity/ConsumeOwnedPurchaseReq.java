/*
 * Request message carrying a purchase token and a developer challenge string; both fields are
 * marked @Packed so they travel in the serialized message, and each stays null until its setter is
 * called.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class ConsumeOwnedPurchaseReq implements IMessageEntity {
    @Packed
    private String developerChallenge;
    @Packed
    private String purchaseToken;

    public String getDeveloperChallenge() {
        return this.developerChallenge;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public void setDeveloperChallenge(String developerChallenge) {
        this.developerChallenge = developerChallenge;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
