/*
 * Re-exposes the secure library's broadcast receiver base here, adding nothing.
 */
package com.huawei.hicloud.base.secure;

public abstract class SafeBroadcastReceiver extends com.huawei.secure.android.common.intent.SafeBroadcastReceiver {
}
