// Stand-in for the secure components library (secure.android.common.activity.SafeFragmentActivity): a
// FragmentActivity whose Intent is read safely (getIntent gives a SafeIntent).
package com.huawei.secure.android.common.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;

public class SafeFragmentActivity extends FragmentActivity {
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        return intent == null || intent instanceof SafeIntent ? intent : new SafeIntent(intent);
    }
}
