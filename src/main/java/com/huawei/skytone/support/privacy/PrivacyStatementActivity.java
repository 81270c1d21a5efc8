package com.huawei.skytone.support.privacy;

import android.os.Bundle;

import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.nn1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.ui.R;

public class PrivacyStatementActivity extends nn1 {
    private static final String TAG = "PrivacyStatementActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oobe_privacy_activity);

        boolean isOOBE = J(AppContextHolder.getContext());
        Logger.d(TAG, "onCreate begin isOOBE:" + isOOBE);

        if (isOOBE) {
            // Returning here skips loading the statement page.
            if (K(this, M("skytone-service-privacy-statement-"), false)) {
                return;
            }
            P(H("hiskytone/skytone-service-privacy-statement.htm",
                    "skytone-service-privacy-statement-"));
        } else {
            // The same URL is checked and then loaded, so it is built only once on this path.
            final String url = H("hiskytone/skytone-service-privacy-statement.htm",
                    "skytone-service-privacy-statement-");
            if (K(this, url, true)) {
                return;
            }
            P(url);
        }
    }
}
