// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.FastSDKEngine (engine SDK, not served). No
// quick-app engine is installed here: version 0, initialization reports failure (-1), launches answer -1.
package com.huawei.fastengine.fastview;

import android.content.Context;

public final class FastSDKEngine {
    public interface InitCallback {
        void onResult(int code);
    }

    public static class LaunchOption {
        private boolean latestNeed;

        private int shortCutStrategy;

        private String actionbarLockCustomize;

        private boolean actionbarLockStatus;

        public void setLatestNeed(boolean latestNeed) {
            this.latestNeed = latestNeed;
        }

        public void setShortCutStrategy(int shortCutStrategy) {
            this.shortCutStrategy = shortCutStrategy;
        }

        public void setActionbarLockCustomize(String actionbarLockCustomize) {
            this.actionbarLockCustomize = actionbarLockCustomize;
        }

        public void setActionbarLockStatus(boolean actionbarLockStatus) {
            this.actionbarLockStatus = actionbarLockStatus;
        }
    }

    private FastSDKEngine() {
    }

    public static int getVersion(Context context) {
        return 0;
    }

    public static void initialize(Context context, InitCallback callback) {
        if (callback != null) {
            callback.onResult(-1);
        }
    }

    public static int launchFastAppByDeeplink(Context context, String deeplink, LaunchOption option) {
        return -1;
    }

    public static void openEngineByInterruptedLink(Context context, String interruptedLink, String srcPackageName) {
    }
}
