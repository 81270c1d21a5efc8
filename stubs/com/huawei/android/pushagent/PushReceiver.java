// Stand-in for the EMUI push agent's com.huawei.android.pushagent.PushReceiver (ROM/SDK API). ˏ(Context) is the
// obfuscated token request; no push agent runs here, so no token is ever delivered.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushReceiver {
    public static void ˏ(Context context) {
    }
}
