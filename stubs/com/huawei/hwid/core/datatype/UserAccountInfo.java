// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.datatype.UserAccountInfo (account SDK, not served):
// one bound account (phone, e-mail, ...) returned under "userAccountInfo".
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAccountInfo implements Parcelable {
    public static final Creator<UserAccountInfo> CREATOR = new Creator<UserAccountInfo>() {
        @Override
        public UserAccountInfo createFromParcel(Parcel in) {
            return new UserAccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserAccountInfo[] newArray(int size) {
            return new UserAccountInfo[size];
        }
    };

    private final String accountType;

    private final String accountState;

    private final String userAccount;

    public UserAccountInfo(String accountType, String accountState, String userAccount) {
        this.accountType = accountType;
        this.accountState = accountState;
        this.userAccount = userAccount;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountState() {
        return accountState;
    }

    public String getUserAccount() {
        return userAccount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountState);
        dest.writeString(userAccount);
    }
}
