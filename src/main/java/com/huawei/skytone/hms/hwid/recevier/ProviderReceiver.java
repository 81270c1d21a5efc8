/*
 * Watches the account content provider under HwAccountUri.BASE_URI and turns each change
 * notification into an HwAccountEvent for a single callback. Notifications arrive on the main
 * looper and are handed to a static background executor. There, the id in the URI is matched
 * against HwAccountEvent values. A change with no matching id is dropped, and if no callback was
 * set through onProviderChanged, the event is only logged as a warning.
 */
package com.huawei.skytone.hms.hwid.recevier;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountUri;

import java.util.Optional;

/**
 * 监听帐号 ContentProvider 变化
 *
 */
public class ProviderReceiver extends ContentObserver implements Receiver {

    private static final String TAG = "ProviderReceiver";

    /**
     * Shared by every instance, so change handling from all observers runs on this one executor
     * instead of the main thread.
     */
    private static final ThreadExecutor EXECUTOR;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
        EXECUTOR = new ThreadExecutor(1, 1, "onChange", 20);
    }

    private Action<HwAccountEvent> onProviderChangedAction;

    public ProviderReceiver() {
        // Binds notification delivery to the main thread's looper, so onChange runs there and only
        // hands work off.
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public Receiver init(Context context) {
        Logger.d(TAG, "init() ");
        // Unregistering first keeps a repeated init from leaving this observer registered twice.
        context.getContentResolver().unregisterContentObserver(this);
        // true also delivers changes for URIs below BASE_URI, whose ids getEvent reads.
        context.getContentResolver().registerContentObserver(HwAccountUri.BASE_URI, true, this);
        return this;
    }

    @Override
    public Receiver onHwIdChanged(Action<StateEvent> onHwIdChangedAction) {
        // Intended Empty
        return this;
    }

    @Override
    public Receiver onProviderChanged(Action<HwAccountEvent> onProviderChangedAction) {
        this.onProviderChangedAction = onProviderChangedAction;
        return this;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Moves the lookup and the callback off the main thread.
        EXECUTOR.submit(() -> doRunable(uri));
    }

    public static void warnNotInitialized2(final HwAccountEvent accountEvent) {
        Logger.w(TAG, "Receive Change() onHwIdChangedAction has not been init ,HwAccountEvent:" + accountEvent);
    }

    public void doRunable(Uri uri) {
        final HwAccountEvent accountEvent = getEvent(uri);
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "Receive Change uri:" + uri + this);
        }
        Logger.i(TAG, "Receive Change accountEvent:" + accountEvent);
        if (accountEvent == null) {
            return;
        }
        // fall back to an action that only warns when no listener is set
        Optional.ofNullable(onProviderChangedAction)
                .orElse(ProviderReceiver::warnNotInitialized2)
                .call(accountEvent);
    }


    private HwAccountEvent getEvent(Uri uri) {
        // Linear search over the enum: the first event whose uri event id equals the id in the URI
        // wins, and null means the change is ignored.
        long eventId = HwAccountUri.getId(uri);
        Logger.i(TAG, "getEvent eventId:" + eventId);
        for (HwAccountEvent event : HwAccountEvent.values()) {
            if (event.getUriEventId() == eventId) {
                return event;
            }
        }
        return null;
    }
}
