/*
 * Hosts a window notify in a borderless activity that opens and closes without transition
 * animations. On resume it reads Args from the launching intent, looks the NotifyWindow up through
 * NotifyServer, and shows it either as a BaseDialog or as the activity's content View. The data
 * object is built once in init and passed to every later notify callback, and the notify's resume,
 * pause and destroy hooks follow the activity's lifecycle. One broadcast receiver closes the
 * activity on the home key or on a matching dismiss broadcast. The destroy hook unregisters it,
 * clears the shown flag and fires the notify's destroy.
 */
package com.huawei.skytone.notify;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * 弹窗Activity
 */
public class NotifyDialogActivity extends BaseActivity {

    private static final String TAG = "NotifyDialogActivity";
    /**
     * Local broadcast action that NotifyDialogServerImpl.cancel sends; the receiver compares the
     * notify id it carries with this activity's own id.
     */
    protected static final String ACTION_DISMISS = "com.huawei.skytone.NOTIFYDIALOG_DISMISS";
    /**
     * Notify id that addresses every dialog: a dismiss broadcast carrying it closes this activity
     * whatever notify it shows, and cancelAll sends it.
     */
    protected static final int SUPER_ID = -1;

    /**
     * True only after a save/restore cycle; it is passed to the notify as repeat-create and limits
     * sound replay in playSoundIfNeeded.
     */
    private boolean dialogShown = false;
    /**
     * Guards init so that every onResume after the first successful one returns at once.
     */
    private boolean initialized = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d(TAG, "onSaveInstanceState");
        // 告诉系统已经显示过，不需要再弹出
        outState.putBoolean("hasShown", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        Logger.d(TAG, "onRestoreInstanceState");
        // 告诉系统已经显示过，不需要再弹出
        dialogShown = outState.getBoolean("hasShown");
        super.onRestoreInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置窗口特征
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must precede setContentView, which runs later in init, called
        // from onResume.
        setTranslucentStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        // Any init failure (no intent, unknown id, nothing shown) closes the activity instead of
        // leaving it empty.
        if (!init()) {
            Logger.w(TAG, "init Dialog fail, finish");
            finish();
        }
    }

    @Override
    public void finish() {
        // When isValid fails, super.finish is skipped, but the transition override below still
        // runs.
        if (isValid()) {
            super.finish();
        }
        // 禁用Activity启动和销毁的动效
        overridePendingTransition(0, 0);
    }

    private boolean showDialog(final NotifyWindow notify, final Storable data) {
        if (notify == null) {
            Logger.w(TAG, "showDialog fail, Notify is null. args");
            return false;
        }

        Class clazz = notify.getNotifyClass();
        // Passes when the notify class is BaseDialog itself or one of its supertypes, as
        // NotifyWindowDialog returns; a View-based notify falls through so showWindow can try
        // createWindowView.
        if (clazz == null || !clazz.isAssignableFrom(BaseDialog.class)) {
            Logger.i(TAG, "showDialog, getNotifyWindowView type is mismatch:" + notify.getId());
            return false;
        }

        Logger.i(TAG, "showDialog Success, args ");

        // A null result, for example the null the base NotifyWindow.onCreate returns on a repeat
        // create, ends the dialog path with false.
        final BaseDialog dialog = ClassCastUtils.cast(notify.onCreate(this, data), BaseDialog.class);
        if (dialog == null) {
            Logger.i(TAG, "BaseDialog is null. NotifyId:" + notify.getId());
            return false;
        }

        // Touches outside the dialog do not close it; back (when cancelable), the notify's own
        // code and broadcasts remain.
        dialog.setCanceledOnTouchOutside(false);
        // onDismiss
        dialog.onDismiss(
                new Action0() {
                    @Override
                    public void call() {
                        // Dismissing the dialog ends the hosting activity, whose destroy hook then
                        // unregisters receivers and calls the notify's destroy.
                        Logger.i(TAG, "onDismissDialog, NotifyId:" + notify.getId());
                        if (isValid()) {
                            Logger.i(TAG, "finish");
                            finish();
                        }
                    }
                });

        // on key back
        if (dialog.isCancelable()) {
            // Back on a cancelable dialog dismisses it, which finishes the activity through the
            // dismiss action above, and reports action type -3 to the notify.
            dialog.onKeyBack(
                    new BaseDialog.OnAction() {
                        @Override
                        public boolean call() {
                            dialog.dismiss();
                            Logger.i(TAG, "onKeyBack, NotifyId:" + notify.getId());
                            dispatchAction(notify, -3, data);
                            return super.call();
                        }
                    });
        }
        dialog.show(this);
        return true;
    }

    private View createWindowView(final NotifyWindow notify, final Storable data) {
        if (notify == null) {
            Logger.w(TAG, "getNotifyWindowView fail, Notify is null");
            return null;
        }

        Class clazz = notify.getNotifyClass();
        // Same check as the dialog path, but against View: passes when the notify class is View or
        // a supertype, as NotifyWindowView returns.
        if (clazz == null || !clazz.isAssignableFrom(View.class)) {
            Logger.i(TAG, "getNotifyWindowView type is mismatch:" + notify.getId());
            return null;
        }
        return ClassCastUtils.cast(notify.onCreate(this, data), View.class);
    }

    private boolean showWindow(final NotifyWindow notify, final Storable data) {
        // The dialog path is tried first; the View path runs only when showDialog returns false.
        if (showDialog(notify, data)) {
            return true;
        }

        View window = createWindowView(notify, data);
        if (window == null) {
            return false;
        }

        Logger.i(TAG, "showWindow setContentView.");
        // 设置View
        setContentView(window);
        // on back pressed
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onBackPressed() {
                Logger.i(TAG, "window onBackPressed, NotifyId:" + notify.getId());
                // Back on a View-based window reports the same action type -3 as the dialog back
                // key.
                dispatchAction(notify, -3, data);
            }
        });
        return true;
    }

    private boolean init() {
        if (initialized) {
            Logger.w(TAG, "has init, ignore");
            return true;
        }
        Intent intent = getIntent();
        if (intent == null) {
            Logger.w(TAG, "init fail, Intent is null.");
            return false;
        }

        // Args carries the notify id and the stored data that NotifyDialogServerImpl.show put into
        // the intent.
        final Args args = Args.fromIntent(intent);
        Object res = NotifyServer.getInstance().getNotify(args.getNotifyId());
        // An id the provider does not know, or one mapped to a notify that is not a NotifyWindow,
        // fails init and finishes the activity.
        final NotifyWindow notify = ClassCastUtils.cast(res, NotifyWindow.class); //NOSONAR
        if (notify == null) {
            return false;
        }

        // This one data object is shared by the create, action, resume, pause and destroy
        // callbacks for the activity's lifetime.
        final Storable data = notify.newData(args.getData());
        Logger.d(TAG, "init " + args);

        // Must be set before showWindow, since NotifyWindow.onCreate reads it to skip a second
        // show event on recreation.
        notify.setRepeatCreate(dialogShown);
        boolean ret = showWindow(notify, data);
        if (!ret) {
            Logger.w(TAG, "init(), show window fail,id:" + notify.getId());
            return false;
        }

        // 播放铃声
        playSoundIfNeeded(notify);
        // Resume and pause hooks forward to the notify with the shared data; they are registered
        // only after a successful show.
        onResume(
                new Action0() {
                    @Override
                    public void call() {
                        Logger.d(TAG, "onResume, " + args);
                        Logger.i(TAG, "onResume, args ");
                        notify.onResume(data);
                    }
                });

        onPause(
                new Action0() {
                    @Override
                    public void call() {
                        Logger.d(TAG, "onPause, " + args);
                        Logger.i(TAG, "onPause, args ");
                        notify.onPause(data);
                    }
                });
        // 注册销毁广播接收器
        registerDismissReceiver(args, notify, data);
        // Marked shown only after everything is wired; the destroy hook resets it to false.
        notify.setShown(true);
        initialized = true;
        return true;
    }

    private void playSoundIfNeeded(NotifyWindow notify) {
        // Fresh launch with sound enabled: plays once. After recreation it plays only if
        // needRepeatBell is also true, and NotifyWindowDialog and NotifyWindowView both return
        // false, so they stay silent.
        if (dialogShown) {
            if (notify.isPlayVibrate() && notify.needRepeatBell()) {
                Logger.d(TAG, "play voice");
                playSoundAndVibrate(this);
            }
            return;
        }

        if (notify.isPlayVibrate()) {
            playSoundAndVibrate(this);
        }
    }

    private void registerDismissReceiver(final Args args,
            final NotifyWindow notify, final Storable data) {
        // One receiver serves both the system home-key broadcast and the local dismiss broadcast,
        // told apart by action.
        final SuperSafeBroadcastReceiver receiver = new SuperSafeBroadcastReceiver() {
            @Override
            public void handleBroadCastReceive(Context context,
                                               @NonNull final Intent intent, @NonNull final String action) {
                Logger.d(TAG, "handleBroadCastReceive, " + args);
                // Other CLOSE_SYSTEM_DIALOGS reasons are ignored; only homekey finishes the
                // activity and reports action type -2.
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                    // Home键
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        Logger.i(TAG, "onHomeKey, args");
                        finish();
                        dispatchAction(notify, -2, data);
                    }
                    return;
                }

                if (NotifyDialogActivity.ACTION_DISMISS.equals(action)) { //NOSONAR
                    // Example: cancel(5) closes only the activity launched for id 5, while
                    // cancelAll sends -1 (SUPER_ID) and closes any of them.
                    int id = Args.fromIntent(intent).getNotifyId();
                    if (id == args.getNotifyId()) {
                        finish();
                        Logger.i(TAG, "receiver dismiss, ");
                    } else if (id == NotifyDialogActivity.SUPER_ID) {
                        finish();
                        Logger.i(TAG, "receiver dismissAll, current: args");
                    }
                }
            }
        };
        // Home键相关
        registerReceiver(receiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // Dismiss
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(NotifyDialogActivity.ACTION_DISMISS));
        // onDestroy
        onDestroy(
                new Action0() {
                    @Override
                    public void call() {
                        Logger.d(TAG, "onDestroy, " + args);
                        Logger.i(TAG, "onDestroy, args ");
                        // Each registration made above is undone with the same manager that made
                        // it.
                        unregisterReceiver(receiver);
                        LocalBroadcastManager.getInstance(NotifyDialogActivity.this).unregisterReceiver(receiver);
                        notify.setShown(false);
                        // Leads to NotifyWindow.onDestroy, which dispatches the dialog-dismiss
                        // event.
                        destroyNotify(notify, data);
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setTranslucentStatus() {
        int rom = Build.VERSION.SDK_INT;
        // 21 is LOLLIPOP; below it the window keeps its default status bar handling.
        if (rom >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Chooses between two visibility flag values depending on SysUtils dark theme or night
            // mode.
            window.getDecorView().setSystemUiVisibility(
                    (SysUtils.isDarkTheme() || SysUtils.isNightMode()) ? 1792 : 10000);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 播放声音和震动
     *
     * @param context Context
     */
    private void playSoundAndVibrate(final Context context) {
        // 播放声音和震动
        AudioManager audioManager =
                ClassCastUtils.cast(context.getSystemService(Context.AUDIO_SERVICE), AudioManager.class);
        // Sound and vibration are both skipped when the audio service is missing or the ringer is
        // silent; vibrate ringer mode passes this check and both calls run, the sound from
        // NotifyConfig's resource id and a 1000 ms vibration.
        if (audioManager == null) {
            Logger.w(TAG, "play and vibrate fail, AudioManager is null.");
            return;
        }
        // 静音就没有声音了，直接返回
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Logger.w(TAG, "play and vibrate fail, Ring mode is silent");
            return;
        }

        // play sound
        NotifyKitUtils.playMedia(context, NotifyConfig.get().getSoundResId());
        // vibrate
        NotifyKitUtils.vibrate(context, 1000);
        Logger.w(TAG, "play & vibrate");
    }

    /**
     * Null-tolerant wrappers; NotifyWindow turns both calls into NotifyDispatcher dialog events.
     */
    private void destroyNotify(Notify notify, Storable data) {
        if (notify != null) {
            notify.onDestroy(data);
        }
    }

    private void dispatchAction(Notify notify, int type, Storable data) {
        if (notify != null) {
            notify.onAction(type, data);
        }
    }
}
