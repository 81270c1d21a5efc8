/*
 * Message entity exposing an account flag, a PendingIntent and a return code through getters only.
 * No setters are declared, so the values are filled from outside these methods; unset ints read 0
 * and the intent reads null.
 */
package com.huawei.hms.iap.entity;

import android.app.PendingIntent;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class b extends AbstractMessageEntity {
    @Packed
    private int accountFlag;
    @Packed
    private PendingIntent pendingIntent;
    @Packed
    private int returnCode;

    public int getAccountFlag() {
        return this.accountFlag;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
