package com.huawei.skytone.notify.notification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.notify.NotifyConfig;

/**
 * 弹框宿主Activity: 显示NotifyWindowService交给它的弹框(BaseDialog或View)
 */
public class NotifyWindowActivity extends BaseActivity {
    private static final String TAG = "NotifyWindowActivity";

    /**
     * Sent only through the local broadcast manager, so it never arrives from outside this
     * process.
     */
    static final String ACTION_DISMISS = "com.huawei.skytone.NOTIFYDIALOG_DISMISS";

    /**
     * Dismiss id that closes every window.
     */
    static final int SUPER_ID = -1;

    /**
     * Action types reported when the back key or the home key closes the window.
     */
    private static final int ACTION_BACK = -3;

    /**
     * Reported to the window when the home key closes the host.
     */
    private static final int ACTION_HOME = -2;

    /**
     * Restored as true after a re-creation, so the window is built as reused and does not ring
     * again.
     */
    private boolean dialogShown = false;

    /**
     * Keeps later resumes from building the window and registering receivers a second time.
     */
    private boolean initialized = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any saved state means the window was already shown, so the flag is always true.
        outState.putBoolean("hasShown", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dialogShown = savedInstanceState.getBoolean("hasShown");
        }
        // This must run before any content is set. The view is added later, in init on resume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is set up on resume, not on create. If the setup fails, the host closes.
        if (!init()) {
            Logger.w(TAG, "init window fail, finish");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations close the host without a transition.
        overridePendingTransition(0, 0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean init() {
        if (initialized) {
            return true;
        }
        Intent intent = getIntent();
        if (intent == null) {
            Logger.w(TAG, "init fail, Intent is null.");
            return false;
        }
        final Args args = Args.fromIntent(intent);
        // Looks only at live windows. show registers the window before it starts this activity, so
        // a missing window means it has already been removed.
        final NotifyWindow window = NotifyWindowFactory.getInstance().findWindow(args.getNotifyId());
        if (window == null) {
            Logger.w(TAG, "init fail, no window " + args);
            return false;
        }
        final Storable data = window.getData();
        Object created = window.onCreate(this, data, dialogShown);
        if (created instanceof BaseDialog) {
            showDialog(window, (BaseDialog) created, data);
        } else if (created instanceof View) {
            // A View becomes the whole content, and the back key reports ACTION_BACK to the
            // window.
            setContentView((View) created);
            addStatusListener(new OnActivityStatusListener() {
                @Override
                public void onBackPressed() {
                    window.onAction(ACTION_BACK, data);
                }
            });
        } else {
            Logger.w(TAG, "init fail, window created nothing, id:" + window.getId());
            return false;
        }
        // Rings only on the first display, not after a re-creation.
        if (!dialogShown && window.isPlayVibrate()) {
            playSoundAndVibrate(this);
        }
        onResume(new Action0() {
            @Override
            public void call() {
                window.onResume(data);
            }
        });
        onPause(new Action0() {
            @Override
            public void call() {
                window.onPause(data);
            }
        });
        // The destroy hook registered here also removes the window from the factory.
        registerDismissReceiver(args, window, data);
        // Marked shown only after every hook is in place.
        window.setShown(true);
        initialized = true;
        return true;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void showDialog(final NotifyWindow window, final BaseDialog dialog, final Storable data) {
        // Outside taps never close the dialog; only a dismiss or the back key does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.onDismiss(new Action0() {
            @Override
            public void call() {
                // Closing the dialog finishes the host, unless isValid reports it unusable.
                if (isValid()) {
                    finish();
                }
            }
        });
        // The back key is hooked only for cancelable dialogs.
        if (dialog.isCancelable()) {
            dialog.onKeyBack(new BaseDialog.OnAction() {
                @Override
                public boolean call() {
                    dialog.dismiss();
                    window.onAction(ACTION_BACK, data);
                    return super.call();
                }
            });
        }
        dialog.show(this);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void registerDismissReceiver(final Args args, final NotifyWindow window, final Storable data) {
        final SuperSafeBroadcastReceiver receiver = new SuperSafeBroadcastReceiver() {
            @Override
            public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    // Only the home key closes the host and reports ACTION_HOME; other system
                    // dialog closes are ignored.
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        finish();
                        window.onAction(ACTION_HOME, data);
                    }
                    return;
                }
                if (ACTION_DISMISS.equals(action)) {
                    int id = Args.fromIntent(intent).getNotifyId();
                    // Closes for a dismiss of this id or of SUPER_ID, which closes every host.
                    if (id == args.getNotifyId() || id == SUPER_ID) {
                        finish();
                    }
                }
            }
        };
        // The system broadcast needs a global registration, while the dismiss action is taken only
        // from local broadcasts.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(ACTION_DISMISS));
        onDestroy(new Action0() {
            @Override
            public void call() {
                unregisterReceiver(receiver);
                LocalBroadcastManager.getInstance(NotifyWindowActivity.this).unregisterReceiver(receiver);
                window.onDestroy(data);
                // Dropping the window here makes a later showById create a fresh instance.
                NotifyWindowFactory.getInstance().removeWindow(window.getId());
            }
        });
    }

    private void playSoundAndVibrate(Context context) {
        AudioManager audioManager = ClassCastUtils.cast(context.getSystemService(Context.AUDIO_SERVICE),
                AudioManager.class);
        // Only silent mode skips this. In vibrate mode the sound and vibration calls both still
        // run.
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            Logger.w(TAG, "play and vibrate skipped");
            return;
        }
        ImplUtils.playSound(context, NotifyConfig.get().getSoundResId());
        ImplUtils.vibrate(context, 1000);
    }
}
