/*
 * Hosts one NotifyDialog's BaseDialog in a title-less, system-bar-styled activity started with
 * Args extras. initDialog resolves the NotifyDialog from NotifyServer by id and builds the dialog
 * from reloaded data. It wires the dismiss, back key, home key and dismiss broadcasts to finishing
 * the activity and dispatching actions, and adds resume, pause and destroy callbacks. If any step
 * fails, onCreate finishes the activity. The shown flag is set only after every step succeeds; the
 * destroy callback clears it and unregisters the receiver.
 */
package com.huawei.skytone.support.notify.server;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class NotifyDialogActivity extends BaseActivity {
    private static final String TAG = "NotifyDialogActivity";

    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    /**
     * Captures args, dialog and data so the activity's resume callback forwards to
     * NotifyDialog.onResume with the same data loaded in initDialog.
     */
    @NonNull
    private static Action0 createResumeAction(final Args args, final NotifyDialog dialog, final Storable data) {
        return new Action0() {
            @Override
            public void call() {
                Logger.debug(TAG, "onResume, " + args);
                Logger.info(TAG, "onResume, args ");
                dialog.onResume(data);
            }
        };
    }

    @NonNull
    private static Action0 createPauseAction(final Args args, final NotifyDialog dialog, final Storable data) {
        return new Action0() {
            @Override
            public void call() {
                Logger.debug(TAG, "onPause, " + args);
                Logger.info(TAG, "onPause, args ");
                dialog.onPause(data);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is added, so it runs ahead of
        // initDialog showing the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupWindowFlags();
        if (!initDialog()) {
            Logger.error(TAG, "init Dialog fail, finish");
            finish();
        }
    }

    private boolean initDialog() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error(TAG, "init fail, Intent is null.");
            return false;
        }

        final Args args = Args.fromIntent(intent);
        Logger.debug(TAG, "init " + args);

        // A Notify of another type, such as a Notification, casts to null and fails init.
        final NotifyDialog notifyDialog = ClassCastUtils.cast(
                NotifyServer.getInstance().getNotify(args.getNotifyId()),
                NotifyDialog.class);
        if (notifyDialog == null) {
            Logger.error(TAG, "init fail, Notify is null. args");
            return false;
        }
        Logger.info(TAG, "init Success, args ");

        Storable data = notifyDialog.loadStorable(args.getData());
        // NotifyDialog.createDialog itself only dispatches a show event and returns null, so a
        // subclass that does not override it ends here with the activity finished.
        final BaseDialog dialog = ClassCastUtils.cast(
                notifyDialog.createDialog(this, data), BaseDialog.class);
        if (dialog == null) {
            Logger.info(TAG, "BaseDialog is null. NotifyId:" + notifyDialog.getId());
            return false;
        }
        final boolean cancelable = dialog.isCancelable();
        // Framework cancellation is turned off; when the dialog was cancelable, the back key is
        // handled below instead, so the NotifyDialog also receives action -3.
        dialog.setCancelable(false);

        // dismiss的action，用于finish当前activity
        dialog.onDismiss(new Action0() {
            @Override
            public void call() {
                Logger.info(TAG, "onDismissDialog, NotifyId:" + notifyDialog.getId());
                // Each dismiss() below ends up here, finishing the activity when isValid() allows
                // it.
                if (NotifyDialogActivity.this.isValid()) {
                    NotifyDialogActivity.this.finish();
                }
            }
        });
        if (cancelable) {
            dialog.onKeyBack(new BaseDialog.OnAction() {
                @Override
                public boolean call() {
                    dialog.dismiss();
                    Logger.info(TAG, "onKeyBack, NotifyId:" + notifyDialog.getId());
                    // -3: 返回键
                    NotifyDialogActivity.this.dispatchAction(notifyDialog, -3, data);
                    return super.call();
                }
            });
        }
        dialog.show(this);

        // Sound is skipped when the NotifyDialog disabled it, and playAndVibrate skips it again in
        // silent ringer mode.
        if (notifyDialog.isSoundEnabled()) {
            playAndVibrate(this);
        }
        // dialog的resume事件回调
        onResume(createResumeAction(args, notifyDialog, data));
        // dialog的pause事件回调
        onPause(createPauseAction(args, notifyDialog, data));
        final SuperSafeBroadcastReceiver receiver = new SuperSafeBroadcastReceiver() {
            @Override
            public void handleBroadCastReceive(Context context,
                          @NonNull Intent intent,
                          @NonNull String action) {
                Logger.debug(TAG, "handleBroadCastReceive, " + args);
                // 系统的广播Home
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra("reason");
                    // Only the home-key reason counts and other reasons leave the dialog open; -2
                    // here and -3 for back are both among the types
                    // ActionType.Dialog.isCloseAction accepts.
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        Logger.info(TAG, "onHomeKey, args");
                        dialog.dismiss();
                        // -2: Home键
                        NotifyDialogActivity.this.dispatchAction(notifyDialog, -2, data);
                    }
                } else if ("com.huawei.skytone.NOTIFYDIALOG_DISMISS".equals(action)) {
                    int notifyId = Args.fromIntent(intent).getNotifyId();
                    // A dismiss broadcast for another id is ignored, and -1, sent by
                    // NotifyDialogServerImpl.cancelAll, closes whichever dialog is showing;
                    // neither path dispatches an action, only the later destroy.
                    if (notifyId == args.getNotifyId()) {
                        dialog.dismiss();
                        Logger.info(TAG, "receiver dismiss, ");
                    } else if (notifyId == -1) {
                        dialog.dismiss();
                        Logger.info(TAG, "receiver dismissAll, current: args");
                    }
                }
            }
        };

        // The home key arrives as a system broadcast while the dismiss request is app-local, so
        // the same receiver is registered with both managers and both are unregistered in the
        // destroy callback.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(receiver, new IntentFilter("com.huawei.skytone.NOTIFYDIALOG_DISMISS"));

        // onDestroy的action
        onDestroy(new Action0() {
            @Override
            public void call() {
                Logger.debug(TAG, "onDestroy, " + args);
                Logger.info(TAG, "onDestroy, args ");
                NotifyDialogActivity.this.unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(NotifyDialogActivity.this).unregisterReceiver(receiver);
                // The shown flag is reset here rather than on dismiss, so it stays true until the
                // activity is destroyed.
                notifyDialog.setShown(false);
                NotifyDialogActivity.this.dispatchDestroy(notifyDialog, data);
            }
        });

        notifyDialog.setShown(true);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupWindowFlags() {
        // Up to M, API 19 and above gets a translucent status bar and API 21 and above also draws
        // the status bar background in status_bar_color, so 21 to 23 get both; above M the
        // immersive layout is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // 状态栏沉浸式
            if (Build.VERSION.SDK_INT > 18) {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
            if (Build.VERSION.SDK_INT > 20) {
                Window window = getWindow();
                window.addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ResUtils.getColor(R.color.status_bar_color));
            }
        } else {
            setupImmersiveWindow();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupImmersiveWindow() {
        final Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            // From setupWindowFlags this runs only above M, so the check always passes there; it
            // guards direct calls on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = window.getDecorView();
                // Content is laid out behind the status and navigation bars, which are drawn
                // translucent and coloured with system_bar_color.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                winParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                window.setNavigationBarColor(ResUtils.getColor(R.color.system_bar_color));
                window.setStatusBarColor(ResUtils.getColor(R.color.system_bar_color));
            }
            window.setAttributes(winParams);
        }
    }

    private void playAndVibrate(Context context) {
        AudioManager audioManager = ClassCastUtils.cast(
                context.getSystemService(AUDIO_SERVICE),
                AudioManager.class);
        if (audioManager == null) {
            Logger.error(TAG, "play and vibrate fail, AudioManager is null.");
            return;
        }

        // Only RINGER_MODE_SILENT stops it; in vibrate or normal mode both playMedia and vibrate
        // are called.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Logger.error(TAG, "play and vibrate fail, Ring mode is silent");
            return;
        }

        NotifyUtils.playMedia(context, R.raw.notify_sound);
        NotifyUtils.vibrate(context, 1000);
        Logger.error(TAG, "play & vibrate");
    }

    /**
     * Both helpers ignore a null Notify and route lifecycle events through the NotifyDialog's
     * onDestroy and onAction, which forward them to NotifyDispatcher.
     */
    private void dispatchDestroy(Notify notify, Storable storable) {
        if (notify != null) {
            notify.onDestroy(storable);
        }
    }

    private void dispatchAction(Notify notify, int type, Storable storable) {
        if (notify != null) {
            notify.onAction(type, storable);
        }
    }
}
