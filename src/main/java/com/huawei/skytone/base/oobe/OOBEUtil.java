/*
 * Keeps a process-wide cached copy of the skytone.policy.status system setting and reports whether
 * the user has agreed to the OOBE policy. init reads the setting once, and only if the device is
 * already provisioned. It then registers two observers whose callbacks run on the main thread: one
 * for the policy setting and one for device provisioning. On either change, onChanged rereads the
 * value and the callback receives agreeOOBEPolicy's result. Until a value has been read,
 * oobeStatus stays UNKNOWN, so agreeOOBEPolicy returns false. agreePolicy also returns true when
 * privacy consent is already given.
 */
package com.huawei.skytone.base.oobe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * oobe util utility
 */
public class OOBEUtil {
    private static final String TAG = "OOBEUtil";

    /**
     * Values that oobeStatus can take; only AGREE and DEFAULT count as agreement in
     * agreeOOBEPolicy.
     */
    interface PolicyStatus {
        int UNKNOWN = -1;
        int DEFAULT = -2;
        int DISAGREE = 0;
        int AGREE = 1;
    }

    /**
     * Policy status
     * <p>
     * -1:init
     * -2:default value, used when the setting is absent.
     * 0:disagree;
     * 1:agree
     */
    private static volatile int oobeStatus = PolicyStatus.UNKNOWN;

    /**
     * Init contentResolver,get policy status
     *
     * @param context context
     * @param callback receives the agreement state after each change
     */
    public static void init(final Context context, final Action<Boolean> callback) {
        // Without a context there is no resolver, so neither observer is registered and the status
        // stays UNKNOWN.
        if (context == null) {
            LogX.i(TAG, "init fail, context is null.");
            return;
        }

        final ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            LogX.i(TAG, "init fail, ContentResolver is null.");
            return;
        }

        // During provisioning the setting is not read, so oobeStatus keeps its prior value
        // (UNKNOWN on first init) until the provisioning observer fires.
        if (isDeviceProvisioned(contentResolver)) {
            // A missing setting yields DEFAULT (-2), which agreeOOBEPolicy treats as agreement.
            oobeStatus = Settings.System.getInt(contentResolver, "skytone.policy.status",
                    PolicyStatus.DEFAULT);
        } else {
            LogX.i(TAG, "init fail, Device Provision running ");
        }

        // If this Uri is null, init returns before the provisioning observer is registered as
        // well.
        Uri insep = Settings.System.getUriFor("skytone.policy.status");
        if (insep == null) {
            LogX.i(TAG, "init fail,skytone.policy.status Uri is null.");
            return;
        }
        // The observer callback runs on the main looper, and each change also pushes the new
        // agreement state to callback.
        contentResolver.registerContentObserver(insep, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LogX.i(TAG, "onChange (skytone.policy.status)");
                onChanged(contentResolver, "skytone.policy.status", context);
                callback.call(agreeOOBEPolicy());
            }
        });

        Uri provision = Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED);
        if (provision == null) {
            LogX.i(TAG, "init fail,device_provisioned Uri is null.");
            return;
        }
        // When provisioning finishes, this rereads the policy setting; it is the path that loads
        // the status if init ran before provisioning.
        contentResolver.registerContentObserver(provision, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                LogX.i(TAG, "onChange (device provisioned)");
                onChanged(contentResolver, "skytone.policy.status", context);
                callback.call(agreeOOBEPolicy());
            }
        });
        LogX.i(TAG, "init success, OOBE Status:" + oobeStatus);
    }

    /**
     * Oobe policy changed
     *
     * @param contentResolver ContentResolver
     * @param name            key name
     * @param context         context
     */
    private static void onChanged(ContentResolver contentResolver, String name, Context context) {
        // Changes that arrive before provisioning completes are ignored, leaving the cached status
        // unchanged.
        if (!isDeviceProvisioned(contentResolver)) {
            LogX.i(TAG, "OOBE policy changed, Device Provision running ");
            return;
        }

        oobeStatus = Settings.System.getInt(contentResolver, name, PolicyStatus.DEFAULT);
        LogX.i(TAG, "OOBE policy changed, Status:" + oobeStatus);

        // After the status is refreshed, the VSim core is initialised if it is not already, and
        // logging is re-initialised with the context.
        VSimCoreService vm = Hive.INST.route(VSimCoreService.class);
        if (!vm.isInitialized()) {
            vm.tryInitGlobal(context);
            LogX.i(TAG, "OOBE policy changed, VSim init");
        }
        LogX.init(context);
    }

    /**
     * Agree policy
     *
     * @return true :agree
     */
    public static boolean agreePolicy() {
        // Privacy consent takes precedence; the OOBE status is only consulted when privacy is not
        // allowed.
        if(PrivacyUtils.isAllowPrivacy()){
            return true;
        }
        return  agreeOOBEPolicy();
    }

    /**
     * agree OOBE policy
     *
     * @return true :agree
     */
    public static boolean agreeOOBEPolicy() {
        // Only the owner user can agree; for any other user this returns false whatever oobeStatus
        // holds.
        if (!SysUtils.isOwner()) {
            LogX.i(TAG, "agreeOOBEPolicy agree: false");
            return false;
        }
        // For example, -2 (setting absent) or 1 gives true, while -1 (not yet read) or 0 gives
        // false.
        boolean agree = (oobeStatus == PolicyStatus.AGREE) || (oobeStatus == PolicyStatus.DEFAULT);
        LogX.i(TAG, "agreeOOBEPolicy agree:" + agree + " ,oobeStatus:" + oobeStatus);
        return agree;
    }

    /**
     * is Device Provisioned
     *
     * @param contentResolver contentResolver
     * @return true, is need read Policy status.
     */
    private static boolean isDeviceProvisioned(ContentResolver contentResolver) {
        // A missing DEVICE_PROVISIONED value reads as 0, which counts as not provisioned.
        int deviceProvisioned = Settings.Global.getInt(contentResolver, Settings.Global.DEVICE_PROVISIONED, 0);
        LogX.i(TAG, "deviceProvisioned:" + deviceProvisioned);
        return deviceProvisioned == 1;
    }
}
