package com.huawei.hms.network.networkkit.api;

import android.content.ContentResolver;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.behaviour.data.ContentData;
import com.huawei.android.vsim.behaviour.data.ContentDataV2;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Behaviour database cleaner: deletes the rows of both behaviour tables through the behaviour provider.
 */
public class BehaviourDBCleaner implements DataCleaner {
    private static final String TAG = "BehaviourDBCleaner";

    @Override
    public boolean clean() {
        ContentResolver resolver = ContextUtils.getApplicationContext().getContentResolver();
        try {
            int rows = resolver.delete(ContentData.BEHAVIOUR_URI, null, null);
            int rowsV2 = resolver.delete(ContentDataV2.BEHAVIOUR_V2_URI, null, null);
            Logger.i(TAG, "behaviour rows deleted: " + rows + ", " + rowsV2);
            return true;
        } catch (IllegalArgumentException | SecurityException e) {
            Logger.e(TAG, "clean behaviour db failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }
}
