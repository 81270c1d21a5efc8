/*
 * Reads and refreshes the account through a content provider. Each request maps an event id to a
 * Uri with HwAccountUri and calls the provider's method_hwAccount; if no reply comes back, an
 * empty Bundle is used instead. Account data read with event 113 is written into HwAccountCache.
 * init sets the ContentResolver and subscribes to provider change notifications, so it must run
 * before any request. Silent updates run through SilentUpdateTask on a background executor, and a
 * successful reply triggers a fresh read into the cache. Change events other than cache changes
 * are reposted on the default EventBus.
 */
package com.huawei.skytone.hms.hwid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.task.Task;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.AccountApi;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountUri;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.recevier.ProviderReceiver;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

public class ProviderImpl implements AccountService {
    private static final String TAG = "ProviderImpl";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * Set only in init; callProvider dereferences it, so a provider request made before init
     * throws NullPointerException.
     */
    private ContentResolver contentResolver;
    private final ProviderReceiver providerReceiver = new ProviderReceiver();
    /**
     * A single task instance is shared by every updateBySilent call.
     */
    private final SilentUpdateTask silentUpdateTask = new SilentUpdateTask();

    ProviderImpl() {
    }

    public class SilentUpdateTask extends Task<Integer, StateEvent> {
        @Override
        public Promise<Integer> start(StateEvent stateEvent) {
            Logger.i(TAG, "SilentUpdateTask start() stateEvent:" + stateEvent);
            return super.start(stateEvent);
        }

        @Override
        protected Promise<Integer> run(StateEvent stateEvent) {
            Logger.i(TAG, "SilentUpdateTask run() stateEvent:" + stateEvent);
            // Runs doUpdate on TASK_EXECUTOR so the blocking provider calls stay off the caller's
            // thread; the promise carries doUpdate's result code.
            return Promise.supplyAsync(() -> doUpdate(stateEvent), TASK_EXECUTOR);
        }

        public Integer doUpdate(StateEvent stateEvent) {
            Bundle stateBundle = new Bundle();
            stateBundle.putSerializable("Key_updateBySilent_StateEvent", stateEvent);
            Bundle bundle =
                    ProviderImpl.this.requestProviderBundle(112L,
                            stateBundle);
            // A reply without rsp_code, including the empty fallback bundle, gives -100, and only
            // 0 counts as success.
            int result = bundle.getInt("rsp_code", -100);
            Logger.d(TAG, "SilentUpdateTask() bundle:" + bundle + "," +
                    "result:" + result);
            if (result == 0) {
                // On success the account is read again with event 113 and stored in the cache; on
                // any other code the cache is left untouched.
                HwAccount account = ProviderImpl.this.getAccountFromProvider();
                HwAccountCache.getInstance().updateDirect(account, false);
            }
            return result;
        }
    }

    @Override
    public void init(Context ctx) {
        Logger.d(TAG, "init() ");
        contentResolver = ctx.getContentResolver();
        providerReceiver.init(ctx).onProviderChanged(ProviderImpl.this::onProviderChanged);

        // When logged in with privacy allowed, a valid provider account goes straight into the
        // cache; otherwise a silent update starts and its promise is not awaited here. Without a
        // login or privacy consent, the cache is invalidated.
        if (HwIDUtils.isHwIDLogined() && HmsServiceConfig.getInstance().isAllowPrivacy()) {
            HwAccount account = getAccountFromProvider();
            if (HwAccountBuilder.isValid(account)) {
                Logger.d(TAG, "init() update MirrorCache from CoreCache");
                HwAccountCache.getInstance().updateDirect(account, false);
            } else {
                Logger.d(TAG, "init() update from Hms");
                updateBySilent(StateEvent.UI_CALL);
            }
        } else {
            HwAccountCache.getInstance().invalidate();
        }
    }

    public void onProviderChanged(HwAccountEvent hwAccountEvent) {
            Logger.i(TAG, "onProviderChanged() HwAccountEvent:" + hwAccountEvent);
        // CACHE_CHANGE refreshes the cache from the provider, and every other event is reposted on
        // the EventBus for its subscribers.
        if (HwAccountEvent.CACHE_CHANGE == hwAccountEvent) {
            final HwAccount account = getAccountFromProvider();
            HwAccountCache.getInstance().updateDirect(account, false);
        } else {
            EventBus.getDefault().post(hwAccountEvent);
        }
    }

    private HwAccount getAccountFromProvider() {
        Bundle bundle = requestProviderBundle(113L, null);
        return new HwAccount().fromBundle(bundle);
    }

    @Override
    public boolean isHwIDInstalled() {
        // The provider's answer is only logged; the returned value comes from AccountApi.
        Bundle bundle = requestProviderBundle(110L, null);
        Logger.i(TAG, "isHwIDInstalled:" + bundle.getBoolean("Method_isHwIDInstalled", false));

        return AccountApi.get().isHwIdInstall();
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity activity) {
        return AccountApi.get().launchSignIn(activity);
    }

    @Override
    public Promise<Integer> updateBySilent(StateEvent stateEvent) {
        Logger.d(TAG, "updateBySilent StateEvent:" + stateEvent);
        return silentUpdateTask.start(stateEvent);
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        // When logged in, a cached account is returned as is, and a missing one is loaded from the
        // provider and stored before it is returned. When not logged in, the cache is cleared and
        // null is returned.
        if (HwIDUtils.isHwIDLogined()) {
            HwAccount accountCache = HwAccountCache.getInstance().getCacheDataWithoutCheck();
            if (accountCache == null) {
                Logger.d(TAG, "getHwAccountFromCache from SkyTone Cache");
                accountCache = getAccountFromProvider();
                HwAccountCache.getInstance().updateDirect(accountCache, false);
            }

            return accountCache;
        } else {
            Logger.i("HmsModule", TAG, "getHwAccountFromCache not logged in, clear cache ");
            HwAccountCache.getInstance().invalidate();

            return null;
        }
    }


    /**
     * request provider with bundle
     *
     * @param eventId 事件ID
     * @param bundle  方法传递的参数
     * @return 返回调用provider的结果
     */
    @NonNull
    private Bundle requestProviderBundle(final long eventId, Bundle bundle) {
        Uri eventUri = HwAccountUri.getUri(eventId);
        // callProvider returns null when the provider rejects the Uri or gives no reply;
        // getFromProvider then supplies an empty Bundle, so the result is never null.
        Bundle result = Optional.ofNullable(callProvider(eventUri, bundle))
                .orElseGet(() -> getFromProvider(eventId));

        return result;
    }

    public static Bundle getFromProvider(final long eventId) {
        Logger.w(TAG, "getFromProvider eventId:" + eventId + " has no impl");
        return new Bundle();
    }

    private Bundle callProvider(Uri uri, Bundle bundle) {
        Bundle inputparam = bundle;
        if (inputparam == null) {
            inputparam = new Bundle();
        }
        // The Uri is written into the request bundle. If the caller passed a bundle, that same
        // object is changed in place.
        HwAccountUri.putUri(inputparam, uri);
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "call uri:" + uri + ", bundle: " + inputparam);
        }
        try {
            return contentResolver.call(uri, "method_hwAccount", null,
                    inputparam);
        } catch (IllegalArgumentException e) {
            Logger.d(TAG, "catch IllegalArgumentException: " + e.getMessage());
            return null;
        }
    }

}
