// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.userportrayservice.UserPortrayService (vendor SDK,
// not served; the tree holds part of the SDK): the user portrait computed by the SDK\x27s parse engine, which is not
// part of this build: there is no portrait data (null cursors).
package cn.com.xy.sms.sdk.service.userportrayservice;

import android.database.MatrixCursor;

public final class UserPortrayService {
    private static final UserPortrayService INSTANCE = new UserPortrayService();

    private UserPortrayService() {
    }

    public static UserPortrayService getInstance() {
        return INSTANCE;
    }

    public MatrixCursor queryUserPortray(String selection) {
        return null;
    }

    public MatrixCursor queryUserFactPortray(String selection) {
        return null;
    }
}
