/*
 * Shows the data service privacy statement page in the oobe_privacy_activity layout. During OOBE,
 * onCreate offers the local page URL to handleExternally and, if that call declines, loads the
 * getPageUrl address. Outside OOBE it builds the getPageUrl address once, offers it to
 * handleExternally, and loads the same string if it was not handled.
 */
package com.huawei.skytone.support.privacy;

import android.os.Bundle;

import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.BaseStatementActivity;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.ui.R;

public class GlobalDataPrivacyStatementActivity extends BaseStatementActivity {
    private static final String TAG = "GlobalDataPrivacyStatementActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oobe_privacy_activity);

        boolean isOOBE = isOobe(AppContextHolder.getContext());
        Logger.d(TAG, "onCreate begin isOOBE:" + isOOBE);

        if (isOOBE) {
            // Returning when handleExternally reports true keeps loadPage from also running.
            if (handleExternally(this, getLocalPageUrl("dataservice-privacy-statement-"), false)) {
                return;
            }
            loadPage(getPageUrl("hiskytone/dataservice-privacy-statement.htm",
                    "dataservice-privacy-statement-"));
        } else {
            final String url = getPageUrl("hiskytone/dataservice-privacy-statement.htm",
                    "dataservice-privacy-statement-");
            if (handleExternally(this, url, true)) {
                return;
            }
            loadPage(url);
        }
    }
}
