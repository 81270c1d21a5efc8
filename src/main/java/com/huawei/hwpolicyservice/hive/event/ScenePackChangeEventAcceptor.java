/*
 * Filters package-change broadcasts so that only a real install or removal of the
 * "com.huawei.scenepack" package is accepted. The checks run from cheapest to most specific, and
 * the first failure returns false with a log line.
 */
package com.huawei.hwpolicyservice.hive.event;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.broadcast.ScenePackChangeEvent;

public class ScenePackChangeEventAcceptor implements EventAcceptor<ScenePackChangeEvent> {
    private static final String TAG = "ScenePackChangeEventAcceptor";
    private static final String SCENEPACK_NAME = "com.huawei.scenepack";

    @Override
    public boolean accept(ScenePackChangeEvent event) {
        String action = event.getAction();
        Intent intent = event.getIntent();

        if (intent == null) {
            Logger.e(TAG, "Intent is null!");
            return false;
        }

        if (TextUtils.isEmpty(action)) {
            Logger.e(TAG, "Action is empty!");
            return false;
        }

        // A removal that carries EXTRA_REPLACING set to true is the first half of an app update,
        // so updates are not counted as a change.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) &&
                intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            Logger.i(TAG, "Package updated!");
            return false;
        }

        // Any other action, such as a package change or replace, is rejected here.
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(action) &&
                !Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Logger.i(TAG, "Not package removed or added!");
            return false;
        }

        Uri uri = event.getIntent().getData();

        if (uri == null) {
            Logger.i(TAG, "No Uri in intent!");
            return false;
        }

        // For package broadcasts the data URI looks like "package:com.huawei.scenepack", and its
        // scheme-specific part is the bare package name.
        if (!SCENEPACK_NAME.equals(uri.getSchemeSpecificPart())) {
            Logger.i(TAG, "Package name is not " + SCENEPACK_NAME);
            return false;
        }

        return true;
    }
}
