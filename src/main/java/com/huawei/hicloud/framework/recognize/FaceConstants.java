/*
 * Groups int constants into three package-private nested interfaces; their fields are implicitly
 * public, static and final, and only code in this package can reach them.
 */
package com.huawei.hicloud.framework.recognize;

public class FaceConstants {
    interface Callback {
        int CALLBACK_1 = 1;
        int CALLBACK_2 = 2;
        int CALLBACK_3 = 3;
        int CALLBACK_4 = 4;
        int CALLBACK_5 = 5;
    }

    interface Code {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_100 = 100;
    }

    interface Type {
        int TYPE_2 = 2;
    }
}
