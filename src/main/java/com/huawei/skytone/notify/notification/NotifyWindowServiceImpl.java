package com.huawei.skytone.notify.notification;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.NotifyConfig;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.notify.services.NotifyWindowService;

/**
 * Description:弹框服务(UI进程), 在NotifyWindowActivity中显示弹框
 */
@HiveService(authority = "com.huawei.skytone.ui", from = NotifyWindowService.class,
             name = "NotifyWindowService", type = HiveService.Type.REMOTE)
public class NotifyWindowServiceImpl implements NotifyWindowService {

    private static final String TAG = "NotifyWindowServiceImpl";

    @Override
    public boolean showById(int notifyId, Storable data) {
        NotifyWindow window = NotifyWindowFactory.getInstance().getWindow(notifyId);
        if (window == null) {
            Logger.w(TAG, "show(fail) unSupport NotifyWindow, id:" + notifyId);
            return false;
        }
        return show(window, data);
    }

    @Override
    public boolean show(NotifyWindow window, Storable data) {
        if (window == null) {
            Logger.w(TAG, "show(fail) unknown NotifyWindow");
            return false;
        }
        ImplUtils.checkUiProcess("NotifyWindowService.show");
        long createTime = System.currentTimeMillis();
        // A NotifyMessage gets the same create time as the window.
        if (data instanceof NotifyMessage) {
            ((NotifyMessage) data).setCreateTime(createTime);
        }
        window.setData(data);
        window.setCreateTime(createTime);
        // Registered before the activity starts, because the activity finds the window only
        // through findWindow.
        NotifyWindowFactory.getInstance().addWindow(window);

        Context context = NotifyConfig.get().getContext();
        Intent intent = new Args(window.getId()).toIntent();
        intent.setClass(context, NotifyWindowActivity.class);
        // NEW_TASK is required when starting from a non-activity context. MULTIPLE_TASK lets
        // several hosts exist at once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.e(TAG, "show(fail) start activity, id:" + window.getId() + ", " + e.getMessage());
            // Undoes the registration so that a failed start leaves no live window.
            NotifyWindowFactory.getInstance().removeWindow(window.getId());
            return false;
        }
        Logger.i(TAG, "show(success) id:" + window.getId());
        return true;
    }

    @Override
    public void dismiss(int notifyId) {
        // Only broadcasts. The window leaves the factory when its host is destroyed.
        sendDismiss(notifyId);
    }

    @Override
    public void dismissAll() {
        sendDismiss(NotifyWindowActivity.SUPER_ID);
    }

    @Override
    public boolean isShown(int notifyId) {
        NotifyWindow window = NotifyWindowFactory.getInstance().findWindow(notifyId);
        // True only between the host marking the window shown and destroying it.
        return window != null && window.isShown();
    }

    private static void sendDismiss(int notifyId) {
        Intent intent = new Args(notifyId).toIntent();
        intent.setAction(NotifyWindowActivity.ACTION_DISMISS);
        LocalBroadcastManager.getInstance(NotifyConfig.get().getContext()).sendBroadcast(intent);
    }
}
