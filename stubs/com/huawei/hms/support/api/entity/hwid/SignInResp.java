// Stand-in for the HMS account kit (com.huawei.hms.support.api.entity.hwid.SignInResp): the reply to a sign-in call.
package com.huawei.hms.support.api.entity.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignInResp implements IMessageEntity {
    private int retCode;

    private Intent data;

    public int getRetCode() {
        return retCode;
    }

    public Intent getData() {
        return data;
    }
}
