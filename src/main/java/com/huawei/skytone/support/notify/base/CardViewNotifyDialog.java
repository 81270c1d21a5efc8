/*
 * Base for notification dialogs shown as a card. onCreate builds a CardViewDialog with a fixed
 * subtitle and subtitle icon taken from resources. It then asks the subclass for the body view
 * through onCreateContentView, passing the dialog itself and the business parameter.
 */
package com.huawei.skytone.support.notify.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotifyDialog;
import com.huawei.skytone.support.R;
import com.huawei.skytone.widget.dialog.CardViewDialog;

/**
 * CardViewDialog Notify
 *
 */
public abstract class CardViewNotifyDialog<T extends Storable> extends NotifyDialog<T> {

    protected CardViewNotifyDialog(int notifyId) {
        super(notifyId);
    }

    @Override
    public CardViewDialog onCreate(BaseActivity activity, T param, boolean isActivityVisible) {
        CardViewDialog cardViewDialog = new CardViewDialog();
        cardViewDialog.setSubTitle(ResUtils.getString(R.string.alert_dialog_title));
        cardViewDialog.setSubTitleIcon(ResUtils.getDrawable(R.drawable.ic_dialog_intelligence_logo));
        // The subclass's view is requested only after the subtitle and icon are set, so it
        // receives an already configured dialog.
        cardViewDialog.setContentView(onCreateContentView(cardViewDialog, param));
        return cardViewDialog;
    }

    /**
     * 创建CardViewDialog内容界面
     *
     * @param cardDialog 创建该内容界面的CardViewDialog
     * @param params 业务参数
     * @return CardViewDialog内容界面
     */
    protected abstract View onCreateContentView(@NonNull CardViewDialog cardDialog, T params);


}
