/*
 * Provides the dialog shown after the vsim is closed manually. Each onCreate returns a new
 * CustomDialog, and all of its text, button styling and click handling are set in that dialog's
 * constructor. The positive button opens the order view through NotifyUtils.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotifyDialog;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.ManualCloseVSimMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

import java.util.Locale;

public class ManualVSimCloseNotifyDialog extends NotifyDialog<ManualCloseVSimMessage> {

    private static final String TAG = "ManualVSimCloseNotifyDialog";

    public ManualVSimCloseNotifyDialog() {
        super(207);
    }

    @Override
    public BaseDialog onCreate(BaseActivity activity, ManualCloseVSimMessage message, boolean isRepeat) {
        // The activity, message and repeat flag are not used; each call builds an identical new
        // dialog.
        return new CustomDialog();
    }

    static class CustomDialog extends SimpleDialog {
        public CustomDialog() {
            // All configuration happens here, in the constructor, so it is in place before
            // SimpleDialog.onCreate builds the AlertDialog.
            dismissDialog();
        }

        @Override
        public AlertDialog onCreate(Activity activity) {
            return super.onCreate(activity);
        }

        //关闭特权网弹框,手动关闭
        private void dismissDialog() {

            String title = ResUtils.getString(R.string.skytone_close_vsim_dialog_title_change);
            String content = ResUtils.getString(R.string.skytone_close_vsim_dialog_content_change);
            String cancel = ResUtils.getString(R.string.fragment_cancel);
            String ok = ResUtils.getString(R.string.skytone_close_vsim_dialog_positive_btn);
            Logger.i(TAG,"SDK_INT:"+ Build.VERSION.SDK_INT);
            // Three styles, chosen by EMUI version. On versions above EMUI 9, the button labels
            // are uppercased. From EMUI 5 up to EMUI 9, the labels are uppercased and also get
            // explicit text colors and a blue background on the positive button. Below EMUI 5, the
            // strings keep their original case. Uppercasing uses the device's default locale.
            if (EmuiBuildVersion.greaterThanEmui9()) {
                //Emui10保持通用样式
                cancel = cancel.toUpperCase(Locale.getDefault());
                ok = ok.toUpperCase(Locale.getDefault());
                setNegative(cancel);
                setPositive(ok);
            } else if (EmuiBuildVersion.greaterThanEmui5()) {
                //大于5,小于9
                cancel = cancel.toUpperCase(Locale.getDefault());
                ok = ok.toUpperCase(Locale.getDefault());
                setPositive(ok);
                setPositiveTextColor(ResUtils.getColor(R.color.strong_notify_white_textcolor));
                setPositiveBackground(ResUtils.getDrawable(R.drawable.btn_blue_selector));
                setNegative(cancel);
                setNegativeTextColor(ResUtils.getColor(R.color.strong_notify_renewal_textcolor));
            } else {
                //小于5
                setNegative(cancel);
                setPositive(ok);
            }

            onPositiveClick(new BaseDialog.OnAction() {
                @Override
                public boolean call() {
                    Logger.i(TAG, "onPositiveClick，pull up the skytone travel page!");
                    // 点击后跳转到订单界面
                    SuperSafeIntent intent = new SuperSafeIntent();
                    intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
                    intent.putExtra("type", 85);
                    NotifyUtils.startActivityToUi(intent);
                    return super.call();
                }
            });
            setTitle(title);
            setMessage(content);
        }
    }

}
