/*
 * Answers cross-process provider calls about the account and sends account changes back out as
 * content change notifications. Incoming calls reach handleProviderCall. It picks an action from
 * the numeric id that HwAccountUri.getId reads from the request Uri carried in the extras, and
 * answers with a Bundle. In the other direction, the constructor subscribes the instance to the
 * default EventBus. Each HwAccountEvent then becomes a ContentResolver.notifyChange on that
 * event's Uri, so observers registered for that Uri are told.
 */
package com.huawei.skytone.base.hwid;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.event.HwAccountUri;
import com.huawei.skytone.hms.hwid.model.HwAccount;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多进程的帮助类
 *
 */
final class HmsProviderHelper {

    private static final String logTag = "HmsProviderHelper";

    static {
        Logger.classAddModuleTag(logTag, "HmsModule");
    }


    HmsProviderHelper() {
        // Subscribes at construction, so onHwAccountChanged gets events as soon as the owning
        // HwIDServiceImpl is created, before its init runs.
        EventBus.getDefault().register(this);
    }



    // --------------------------------------------定义响应call的代码 开始-----------------------------------------

    public Bundle handleProviderCall(String arg, Bundle extras) {

        // The arg parameter is not used; the action depends only on the Uri in extras, and a null
        // Uri gives a null reply.
        Uri uri = HwAccountUri.getUri(extras);
        if (uri == null) {
            Logger.e(logTag, "call() fail, Uri is null");
            return null;
        }
        long eventId = HwAccountUri.getId(uri);

        Logger.d(logTag, "call() eventId:" + eventId);
        // Id 112 runs a blocking silent update and returns its code under rsp_code, 113 returns
        // the cached account and 110 returns the installed flag; any other id returns null.
        if (eventId == 112L) {
            return buildResponseBundle(updateBySilent(extras));
        }

        if (eventId == 113L) {
            return getHwAccountBundle();
        }

        if (eventId == 110L) {
            return getHwIdInstalledBundle();
        }

        return null;

    }

    private Bundle buildResponseBundle(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("rsp_code", code);
        return bundle;
    }

    private int updateBySilent(Bundle extras) {
        Serializable serializable = null;
        if (extras != null) {
            serializable = extras.getSerializable("Key_updateBySilent_StateEvent");
        }

        // When the cast yields null, -100 is returned as the response code and HmsService is not
        // called.
        StateEvent stateEvent = ClassCastUtils.cast(serializable, StateEvent.class);
        if (stateEvent == null) {
            Logger.w(logTag, "updateSilent() stateEvent null");
            return -100;
        }


        Logger.d(logTag, "updateSilent() stateEvent...:" + stateEvent);
        // Blocks the calling thread on getFinalResult with 30000 as its argument, so the reply
        // carries the final code rather than a pending one.
        int data = Hive.INST.route(HmsService.class).updateBySilent(stateEvent)
                .getFinalResult(30000);
        Logger.d(logTag, "updateSilent() stateEvent.:" + stateEvent + ",code:" + data);
        return data;
    }


    private Bundle getHwIdInstalledBundle() {
        boolean isInstalled = Hive.INST.route(HmsService.class).isHwIDInstalled();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Method_isHwIDInstalled", isInstalled);
        return bundle;
    }

    private Bundle getHwAccountBundle() {
        HwAccount account = Hive.INST.route(HmsService.class).getHwAccountFromCache();
        // With no cached account the caller gets an empty Bundle rather than null, which keeps it
        // distinct from the null returned for an unknown id.
        return account != null ? account.toBundle() : new Bundle();
    }

    // --------------------------------------------定义响应call的代码 结束-----------------------------------------


    // ----------------------------------------定义通知provider数据变化的代码 开始-------------------------------------

    @Subscribe
    public void onHwAccountChanged(HwAccountEvent event) {

        // While the config says UI data cannot be queried, notifications are dropped rather than
        // queued, so a change made in that time is never announced later.
        if (!HmsServiceConfig.getInstance().canQueryUiData()) {
            Logger.d(logTag, "onReceiveChanged(unhandle), can not Query UiData, HwAccountEvent:"
                    + event);
            return;
        }
        Logger.d(logTag, "onReceiveChanged() HwAccountEvent:" + event);
        notifyChangedByUri(HwAccountUri.getUri(event.getUriEventId()));
    }

    private void notifyChangedByUri(Uri uri) {
        Context context = ContextUtils.getApplicationContext();
        // Both null checks only log and return, so a failed notification is not retried.
        if (context == null) {
            Logger.e(logTag, "notifyChangedByUri() Context null");
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            Logger.e(logTag, "notifyChangedByUri() ContentResolver null");
            return;
        }

        Logger.d(logTag, "notifyChangedByUri:" + uri);
        // Passing null as the observer means no observer is excluded from this notification.
        contentResolver.notifyChange(uri, null);
    }
    // ----------------------------------------定义通知provider数据变化的代码 结束-------------------------------------

}
