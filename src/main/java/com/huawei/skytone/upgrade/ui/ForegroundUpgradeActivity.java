/*
 * Shows the outcome of a foreground upgrade on a translucent screen with no title bar, choosing
 * what to show from an int extra in the launching intent. onCreate reads the UI type and the error
 * code, then shows a progress dialog, shows a retry dialog, or closes at once. When the progress
 * dialog is dismissed, it closes the activity. The retry dialog's positive button starts the
 * foreground upgrade again through UpgradeManager, while its cancel button and its dismissal both
 * close the activity.
 */
package com.huawei.skytone.upgrade.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.ui.SimpleProgressDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.support.R;
import com.huawei.skytone.upgrade.UpgradeManager;
import com.huawei.skytone.upgrade.base.BaseProcess;

/**
 * 前台升级返回结果 UI 展示界面
 *
 */
public class ForegroundUpgradeActivity extends BaseActivity {
    private static final String TAG = "ForegroundUpgradeActivity";

    /**
     * upgrade ui type
     */
    public static final String UI_TYPE = "ui_type";

    /**
     * upgrade fail error type
     */
    public static final String ERROR_TYPE = "error_type";

    /**
     * unknown
     */
    public static final int UNKNOWN = 0;

    /**
     * upgrade start
     */
    public static final int UPGRADE_START = 1;

    /**
     * upgrade success
     */
    public static final int UPGRADE_SUCCESS = 2;

    /**
     * upgrade failed
     */
    public static final int UPGRADE_FAILED = 3;

    /**
     * fail unknown
     */
    public static final int FAIL_UNKNOWN = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The title feature is requested before any dialog or content is shown, because Android
        // accepts window features only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus();
        Intent intent = getIntent();
        if (intent == null) {
            Logger.e(TAG, "intent is null");
            finish();
            return;
        }
        // A missing UI type falls back to UNKNOWN, which the default branch closes. A missing
        // error type becomes FAIL_UNKNOWN, so the retry message always has a number to format.
        int uiType = intent.getIntExtra(UI_TYPE, UNKNOWN);
        int errorType = intent.getIntExtra(ERROR_TYPE, FAIL_UNKNOWN);
        Logger.d(TAG, "ui type is " + uiType);
        switch (uiType) {
            case UPGRADE_START:
                showProgress();
                break;
            // Success needs no UI here, so the activity closes at once, as it does for UNKNOWN and
            // for any value not listed.
            case UPGRADE_SUCCESS:
                finish();
                break;
            case UPGRADE_FAILED:
                showRetryDialog(errorType);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * On SDK levels above 18 the status bar is made translucent. Above 20 the window also draws
     * the system bar backgrounds itself, which setStatusBarColor and setNavigationBarColor need in
     * order to take effect. For example, on SDK 21 both blocks run, and both bars are painted with
     * the black bar colour.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTranslucentStatus() {
        if (android.os.Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
        // 只有5.0 以上才可以设置颜色透明
        if (android.os.Build.VERSION.SDK_INT > 20) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int colorBlack = getStatusBarColor();
            window.setStatusBarColor(colorBlack);
            window.setNavigationBarColor(colorBlack);
        }
    }

    private int getStatusBarColor() {
        return ResUtils.getColor(R.color.barcolor_black);
    }

    private void showProgress() {
        Logger.d(TAG, "show progress");
        SimpleProgressDialog progressDialog = SimpleProgressDialog.show(this,
                ResUtils.getString(R.string.upgrade_ui_remind_skytone), false);
        // The activity finishes on dismissal only while isValid still holds for it, so a dismissal
        // after the activity is no longer valid does not call finish.
        progressDialog.onDismiss(new Action0() {
            @Override
            public void call() {
                if (ForegroundUpgradeActivity.this.isValid()) {
                    ForegroundUpgradeActivity.this.finish();
                }
            }
        });
    }

    /**
     * The error code is formatted into the failure message. The positive handler starts a new
     * foreground upgrade with -1 and the default listener. It does not finish the activity itself
     * and returns whatever the base OnAction.call returns. Cancel and onDismiss both finish the
     * activity, so a dismissal of the dialog ends the screen.
     */
    private void showRetryDialog(int errorType) {
        Logger.d(TAG, "show retry dialog");
        SimpleDialog simpleDialog = new SimpleDialog()
                .setMessage(ResUtils.getString(R.string.upgrade_failed_notif_message_new, errorType))
                .setPositive(ResUtils.getString(R.string.upgrade_failed_positive_btn))
                .setNegative(ResUtils.getString(R.string.notify_vsim_smart_one_click_cancel));
        simpleDialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                Logger.i(TAG, "positive button, retry");
                UpgradeManager.getInst().doProcess(-1, UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE,
                        BaseProcess.DEFAULT_LISTENER);
                return super.call();
            }
        });
        simpleDialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                Logger.i(TAG, "negative button, cancel");
                ForegroundUpgradeActivity.this.finish();
                return super.call();
            }
        });
        simpleDialog.onDismiss(new Action0() {
            @Override
            public void call() {
                Logger.i(TAG, "onDismiss");
                ForegroundUpgradeActivity.this.finish();
            }
        });
        simpleDialog.show(this);
    }
}
