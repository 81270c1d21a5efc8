// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.core.datatype.UserInfo (account SDK, not served): the user
// profile returned under "userInfo".
package com.huawei.hwid.core.datatype;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    private final String headPictureUrl;

    public UserInfo(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headPictureUrl);
    }
}
