/*
 * Runs a use case that first checks that the account APK is installed and valid. It then asks the
 * platform AccountManager for accounts of type "com.huawei.hwid" and clears this app's stored SDK
 * accounts if none exist. The request carries no data: its parcel methods write and read nothing,
 * so a parcel round-trip yields an empty instance.
 */
package com.huawei.hwid.usecase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hwid.UseCase;
import com.huawei.hwid.account.SdkAccountManager;
import com.huawei.hwid.api.common.ApiUtil;
import com.huawei.hwid.core.util.BaseUtil;
import com.huawei.hwid.core.util.log.HwIdLog;

public class InitDataUseCase extends UseCase {
    private Context context;

    public InitDataUseCase(Context context) {
        this.context = context;
    }

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        // The cast expects callers to pass this class's own RequestValues; any other subtype would
        // throw ClassCastException.
        clearSdkAccountsIfNoAppAccount((RequestValues) requestValues);
    }

    /**
     * 华为帐号APK中没有帐号时，清除所有SDK帐号
     */
    protected void clearSdkAccountsIfNoAppAccount(RequestValues requestValues){
        // Both checks must pass. If the APK is absent or invalid, SDK accounts are left untouched.
        if(BaseUtil.isHwIdApkInstalled(context)) {
            if(ApiUtil.isHwIdApkValid(context)) {
                AccountManager accountManager = AccountManager.get(context);
                Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
                // A null result and an empty array are treated alike, and the clear is scoped to
                // this app's package name.
                if (accounts == null || accounts.length == 0) {
                    HwIdLog.info("initDataUseCase", "apk has no account, clear all sdk accounts" , true);
                    SdkAccountManager.getInstance(context).clearAccounts(context, context.getPackageName());
                }
            }
        }
    }
    public static final class RequestValues extends UseCase.RequestValues {

        /**
         * Creator static attribute
         */
        public static final Parcelable.Creator<RequestValues> CREATOR = new Parcelable.Creator() {
            @Override
            public RequestValues createFromParcel(Parcel parcel) {
                return new RequestValues(parcel);
            }

            @Override
            public RequestValues[] newArray(int i) {
                return new RequestValues[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected RequestValues(Parcel parcel) {
        }

        public RequestValues() {
        }

    }
}
