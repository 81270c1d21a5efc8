package com.huawei.hicloud.framework.ui;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class CheckOnCreateActivity extends BaseActivity {
        boolean canRequest;

        {
            onCreate(state -> canRequest = canRequestPermission(Manifest.permission.CAMERA));
        }
    }

    @Test
    public void onCreateListenerCanCheckPermission() {
        assertTrue(Robolectric.buildActivity(CheckOnCreateActivity.class).create().get().canRequest);
    }
}
