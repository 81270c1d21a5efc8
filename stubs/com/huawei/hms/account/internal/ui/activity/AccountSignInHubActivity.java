// Stand-in for the HMS account kit's sign-in screen (AccountSignInHubActivity): no HUAWEI ID can sign in on this
// device, so it finishes at once with RESULT_CANCELED.
package com.huawei.hms.account.internal.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class AccountSignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
