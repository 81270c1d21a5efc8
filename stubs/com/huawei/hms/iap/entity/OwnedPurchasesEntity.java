// Stand-in for the HMS IAP kit (com.huawei.hms.iap.entity.OwnedPurchasesEntity): reply bean filled from JSON by JsonUtil
package com.huawei.hms.iap.entity;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import java.util.List;

public class OwnedPurchasesEntity implements IMessageEntity {
    @Packed
    private int returnCode;

    @Packed
    private String errMsg;

    @Packed
    private String continuationToken;

    @Packed
    private List<String> itemList;

    @Packed
    private List<String> inAppPurchaseDataList;

    @Packed
    private List<String> inAppSignatureList;

    @Packed
    private List<String> placedInappPurchaseDataList;

    @Packed
    private List<String> placedInappSignatureList;

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignatureList() {
        return inAppSignatureList;
    }

    public List<String> getPlacedInappPurchaseDataList() {
        return placedInappPurchaseDataList;
    }

    public List<String> getPlacedInappSignatureList() {
        return placedInappSignatureList;
    }
}
