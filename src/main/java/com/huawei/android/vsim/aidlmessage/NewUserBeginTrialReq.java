/*
 * Carries the parsed fields of a new-user trial request: mcc, the product to trial and an optional
 * departure dialog message. Each field is filled through a setter after construction rather than
 * by the constructor. The validator annotations mark product as required, mcc as allowed empty and
 * message as allowed null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

/**
 * 新用户直接开始试用
 *
 */
public class NewUserBeginTrialReq extends VSimAppRequest {
    @StringParam(canEmpty = true)
    private String mcc;

    @ObjectParam(canNull = false)
    private RecommendProduct product;

    /**
     * Set only in the before-departure scene; it stays null otherwise.
     */
    @ObjectParam(canNull = true)
    private DepartureBeforeDialogMessage message;

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMessage(DepartureBeforeDialogMessage message) {
        this.message = message;
    }

    public void setProduct(RecommendProduct product) {
        this.product = product;
    }

    public String getMcc() {
        return mcc;
    }

    public RecommendProduct getProduct() {
        return product;
    }

    public DepartureBeforeDialogMessage getMessage() {
        return message;
    }

    public NewUserBeginTrialReq(String method, int versionCode, int minCompatibleVersionCode) {
        super(method, versionCode, minCompatibleVersionCode);
    }
}
