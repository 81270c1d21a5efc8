// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.UseCase (account SDK, not served): a unit of SDK work run
// with parcelable request values.
package com.huawei.hwid;

import android.os.Parcelable;

public abstract class UseCase {
    public abstract void executeUseCase(RequestValues requestValues);

    public abstract static class RequestValues implements Parcelable {
    }
}
