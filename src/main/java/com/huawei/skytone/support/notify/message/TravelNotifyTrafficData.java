/*
 * Holds the three dialog data objects for a travel traffic notification, each set and read on its
 * own with no checks. The Storable methods keep nothing: store returns null and restore ignores
 * its argument, so a store and restore round trip into a new instance leaves all three fields
 * null.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.support.notify.model.DialogArriTradeData;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.notify.model.DialogSimpleTradeData;

import java.io.Serializable;

/**
 * 流量平稳代码接口
 */
@Keep
public class TravelNotifyTrafficData implements Storable, Serializable {

    private static final long serialVersionUID = 8982217253886968274L;

    private DialogArriTradeData dialogArriTradeData;

    private DialogRecommendData dialogRecommendData;

    private DialogSimpleTradeData dialogSimpleTradeData;

    public void setDialogArriTradeData(DialogArriTradeData dialogArriTradeData) {
        this.dialogArriTradeData = dialogArriTradeData;
    }

    public void setDialogRecommendData(DialogRecommendData dialogRecommendData) {
        this.dialogRecommendData = dialogRecommendData;
    }

    public void setDialogSimpleTradeData(DialogSimpleTradeData dialogSimpleTradeData) {
        this.dialogSimpleTradeData = dialogSimpleTradeData;
    }

    public DialogRecommendData getDialogRecommendData() {
        return dialogRecommendData;
    }

    public DialogSimpleTradeData getDialogSimpleTradeData() {
        return dialogSimpleTradeData;
    }

    public DialogArriTradeData getDialogArriTradeData() {
        return dialogArriTradeData;
    }

    /**
     * Leaves every field unchanged, whatever the input.
     */
    @Override
    public void restore(String str) {

    }

    /**
     * Returns null, so anyone storing this object gets no string to save.
     */
    @Override
    public String store() {
        return null;
    }
}
