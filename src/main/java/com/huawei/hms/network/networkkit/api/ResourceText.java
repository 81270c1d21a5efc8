package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads app resources as text: strings by id and asset files by name.
 */
public final class ResourceText {
    private static final String TAG = "ResourceText";

    private static final int BUFFER_SIZE = 1024;

    private ResourceText() {
    }

    /**
     * @param fileName name of the asset file
     * @param accessMode AssetManager access mode
     * @return the file content as UTF-8 text, or "" when it cannot be read
     */
    public static String readAsset(String fileName, int accessMode) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null || fileName == null) {
            return "";
        }
        try (InputStream in = context.getAssets().open(fileName, accessMode)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            Logger.w(TAG, "asset not readable: " + fileName);
            return "";
        }
    }

    /**
     * @param resId string resource id
     * @return the string, or "" when there is no such resource
     */
    public static String getString(int resId) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            Logger.w(TAG, "string not found: " + resId);
            return "";
        }
    }
}
