/*
 * Base for actions that launch components: buildIntent reads package, optional class, action,
 * numeric flags and typed extras from the action data into an Intent. It returns null on any
 * malformed input, so callers must check the result.
 */
package com.huawei.hwpolicyservice.actiondeliver;

import android.content.Intent;

import com.huawei.hwpolicyservice.utils.NamedValues;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * this class is parent class for action delivers that build an Intent.
 */
abstract class IntentActionDeliver extends ActionDeliver {
    /**
     * Data key for the permission name, shared with subclasses.
     */
    static final String PERMISSION = "permission";

    private static final String TAG = "SkytonePolicyService, IntentActionDeliver";

    private static final String PACKAGE_NAME = "packageName";

    private static final String CLASS_NAME = "className";

    private static final String ACTION = "action";

    private static final String FLAGS = "flags";

    private static final String EXTRAS = "extras";

    /**
     * Package and action are required. A non-empty class name makes the intent explicit; otherwise
     * it is only limited to the package.
     */
    Intent buildIntent(NamedValues data) {
        Logger.i(TAG, "start build intent. ");

        if (data == null) {
            Logger.e(TAG, "buildIntent gets null values");
            return null;
        }
        Intent intent = new Intent();

        String packageName = data.getString(PACKAGE_NAME);
        String className = data.getString(CLASS_NAME);
        String action = data.getString(ACTION);

        if (packageName == null || action == null) {
            Logger.e(TAG, "Error while building intent, " + "empty action or packageName");
            return null;
        }
        Logger.i(TAG, "Intent package:" + packageName);
        Logger.i(TAG, "Intent action:" + action);
        if (className != null && !className.isEmpty()) {
            intent.setClassName(packageName, className);
            Logger.d(TAG, "Intent class:" + className);
        } else {
            intent.setPackage(packageName);
        }
        intent.setAction(action);

        // Each flag is a decimal string parsed with Integer.parseInt and OR-ed in; one non-numeric
        // entry rejects the whole intent.
        String[] flags = data.getStringArray(FLAGS);
        try {
            for (String flag : flags) {
                Logger.d(TAG, "Intent flag:" + flag);
                intent.addFlags(Integer.parseInt(flag));
            }
        } catch (NumberFormatException e) {
            Logger.e(TAG, "Intent flag: error");
            return null;
        }
        if (!addExtras(intent, data)) {
            Logger.e(TAG, "addExtras error");
            return null;
        }
        return intent;
    }

    /**
     * Copies each entry under "extras" with its own Java type. A null value is skipped, but a
     * value of any type not listed below makes the caller discard the intent. No "extras" entry
     * counts as success.
     */
    private boolean addExtras(Intent intent, NamedValues values) {
        if (intent == null || values == null) {
            Logger.e(TAG, "intent or values is null");
            return false;
        }

        NamedValues extras = values.getNamedValues(EXTRAS);
        if (extras == null) {
            Logger.i(TAG, "No extras");
            return true;
        }

        for (String key : extras.keys()) {
            Object value = extras.get(key);
            Logger.i(TAG, "Extra:" + key);
            if (value == null) {
                Logger.e(TAG, "Extra value is null");
                continue;
            }

            if (value instanceof String) {
                intent.putExtra(key, (String) value);
                Logger.d(TAG, "String:" + value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) value);
                Logger.d(TAG, "Boolean:" + value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) value);
                Logger.d(TAG, "Double:" + value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (int) value);
                Logger.d(TAG, "Integer:" + value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) value);
                Logger.d(TAG, "Long:" + value);
            } else if (value instanceof String[]) {
                intent.putExtra(key, (String[]) value);
                Logger.d(TAG, "String[]:" + value);
            } else {
                Logger.e(TAG, "Unknown data type:" + value.toString());
                return false;
            }
        }
        return true;
    }
}
