/*
 * Exposes intelligent-card queries to other apps through ContentProvider.call. onCreate builds an
 * IntelliCardManager. Each call then waits for VSim start-up, checks privacy consent and routes on
 * the method name to the manager's coverage, recommended-product or clear-card handler. Only call
 * carries logic; the query, insert, update, delete and getType overrides return 0 or null.
 */
package com.huawei.android.vsim.intellicard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.service.privacy.OOBEService;

public class IntelliCardProvider extends ContentProvider {
    private static final String TAG = "IntelliCardInfoProvider";

    /**
     * Created in onCreate and read by every call; it stays null until onCreate has run.
     */
    private IntelliCardManager mCardManager;

    @Override
    public boolean onCreate() {
        LogX.d(TAG, "onCreate.");
        // Registers the provider's context only when no application context is set yet, so later
        // ContextUtils lookups do not get null.
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.subscribeApplication(getContext());
        }
        mCardManager = new IntelliCardManager(getContext());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        LogX.d(TAG, "call.");
        Bundle response;
        // Without a manager the call returns an empty Bundle at once, before any waiting.
        if (mCardManager == null) {
            new Bundle().putInt("code", -1);
            return new Bundle();
        }

        // The checks run in a fixed order, start-up first and privacy consent second, so a caller
        // can get code -1 before ever reaching code 3.
        final Bundle vsimResponse = checkVSimInitStatus();
        if (vsimResponse != null) {
            LogX.e(TAG, "vsim init error !!");
            return vsimResponse;
        }

        //隐私协议未同意，不允许调用该接口
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            response = new Bundle();
            LogX.e(TAG, "getCoverage or other method, disagree OOBE policy.");
            response.putInt("code", 3);
            return response;
        }

        // Unknown method names fall through to the base ContentProvider.call, which returns null
        // by default.
        if ("tbl_service_coverage".equals(method)) {
            LogX.i(TAG, "coverage enter.");
            return mCardManager.getCoverage(extras);
        } else if ("tbl_intelligent_card".equals(method)) {
            LogX.i(TAG, "cardinfo enter.");
            return mCardManager.getRecommendProduct(extras);
        } else if ("tbl_intelligent_card_event".equals(method)) {
            LogX.i(TAG, "clearcard enter.");
            return mCardManager.saveClearCardMcc(extras);
        } else {
            return super.call(method, arg, extras);
        }
    }

    /**
     * 等待VSim初始化完成，超时或被中断时返回错误码
     *
     * @return 初始化完成返回null，否则返回带错误码的Bundle
     */
    private Bundle checkVSimInitStatus() {
        // Polls up to 9 times and sleeps 500 ms after each miss, so a start-up that never finishes
        // blocks the caller for about 4.5 seconds before it gets code -1. An interrupt ends the
        // wait early with the same code.
        int i = 0;
        while (i < 9) {
            if (StartUpController.isInitialized()) {
                LogX.i(TAG, "init finish break");
                return null;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                break;
            }
            i++;
        }
        final Bundle response = new Bundle();
        response.putInt("code", -1);
        return response;
    }

    @Override
    public int delete(final Uri uri, final String selection,
        final String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
        final String selection, final String[] selectionArgs,
        final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
        final String selection, final String[] selectionArgs) {
        return 0;
    }
}
