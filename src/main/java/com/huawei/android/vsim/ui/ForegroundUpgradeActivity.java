/*
 * Shows the upgrade state on an otherwise empty, translucent screen, chosen by the ui_type extra
 * of the launching intent. The start state shows a progress dialog that closes the activity when
 * it is dismissed. The failed state shows a dialog whose message includes the error_type code and
 * offers a retry that re-runs the foreground upgrade. The success state and any unknown type close
 * the activity at once. ForegroundUpgradeProcess launches it for each state with NEW_TASK and
 * CLEAR_TASK, so a later state replaces the earlier screen.
 */
package com.huawei.android.vsim.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.vsim.upgradeservice.UpgradeManager;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants;
import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.ui.SimpleProgressDialog;
import com.huawei.skytone.framework.utils.ResUtils;

/**
 * 前台升级显示的空白页面
 */
public class ForegroundUpgradeActivity extends BaseActivity {
    private static final String TAG = "ForegroundUpgradeActivity";

    /**
     * UI类型标识
     */
    public static final String UI_TYPE = "ui_type";

    /**
     * 错误类型
     */
    public static final String ERROR_TYPE = "error_type";

    /**
     * 未知类型
     */
    public static final int UNKNOWN = 0;

    /**
     * 升级开始的UI
     */
    public static final int UPGRADE_START = 1;

    /**
     * 升级成功的UI
     */
    public static final int UPGRADE_SUCCESS = 2;

    /**
     * 升级失败的UI
     */
    public static final int UPGRADE_FAILED = 3;

    /**
     * 未知错误
     */
    public static final int FAIL_UNKNOWN = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogX.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content is added, so it stays ahead of
        // the rest of the window setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTranslucentStatus();
        Intent intent = getIntent();
        if (intent == null) {
            LogX.e(TAG, "intent is null");
            finish();
            return;
        }
        // A missing ui_type becomes UNKNOWN (0) and falls to the default branch, which finishes; a
        // missing error_type becomes FAIL_UNKNOWN (4), which then appears in the retry message.
        int intentType = intent.getIntExtra(UI_TYPE, UNKNOWN);
        int errorType = intent.getIntExtra(ERROR_TYPE, FAIL_UNKNOWN);
        LogX.d(TAG, "ui type is " + intentType);
        switch (intentType) {
            case UPGRADE_START:
                showProgress();
                break;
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTranslucentStatus() {
        // Above JELLY_BEAN_MR2, that is API 19 and later, the status bar is made translucent by
        // OR-ing the flag into the existing window attributes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int statusBitValue = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= statusBitValue;
            window.setAttributes(attributes);
        }
        // Above KITKAT_WATCH, that is API 21 and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // required for the status and navigation bar colours set next to take effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = getWindow();
            int statusNaviBitValue = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(statusNaviBitValue);
            int statusNaviColor = getStatusBarColor();
            window.setStatusBarColor(statusNaviColor);
            window.setNavigationBarColor(statusNaviColor);
        }
    }

    private int getStatusBarColor() {
        return ResUtils.getColor(R.color.barcolor_black);
    }

    private void showProgress() {
        LogX.d(TAG, "show progress");
        String msg = ResUtils.getString(R.string.upgrade_ui_remind_skytone);
        SimpleProgressDialog.show(ForegroundUpgradeActivity.this, msg, false).onDismiss(new Action0() {
            @Override
            public void call() {
                if (ForegroundUpgradeActivity.this.isValid()) {
                    ForegroundUpgradeActivity.this.finish();
                }
            }
        });
    }

    private void showRetryDialog(int errorType) {
        LogX.d(TAG, "show retry dialog");
        Context context = ForegroundUpgradeActivity.this;
        // errorType is passed as a format argument, so the -1 or the installer failure code sent
        // by ForegroundUpgradeProcess appears in the message text.
        SimpleDialog dialog = new SimpleDialog().setMessage(ResUtils
            .getString(R.string.upgrade_failed_notif_message_new, errorType))
            .setPositive(ResUtils.getString(R.string.upgrade_failed_positive_btn))
            .setNegative(ResUtils.getString(R.string.notify_vsim_smart_one_click_cancel));
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                LogX.i(TAG, "positive button, retry");
                // Retry re-enters UpgradeManager with the foreground upgrade type and its default
                // listener; the activity is left open here, and any screen the process then
                // launches uses CLEAR_TASK.
                UpgradeManager.getInst().doProcess(-1, UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE,
                    BaseProcess.DEFAULT_LISTENER);
                return super.call();
            }
        });
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                LogX.i(TAG, "negative button, cancel");
                ForegroundUpgradeActivity.this.finish();
                return super.call();
            }
        });
        // Dismissal also finishes the activity, so the blank screen does not stay behind once the
        // dialog is gone.
        dialog.onDismiss(new Action0() {
            @Override
            public void call() {
                LogX.i(TAG, "onDismiss");
                ForegroundUpgradeActivity.this.finish();
            }
        });
        dialog.show(ForegroundUpgradeActivity.this);
    }

}
