/*
 * Reads the bundled upd_cfg raw resource once, when the object is constructed, as UTF-8 JSON, and
 * answers lookups by package name. getApkInfoArrayByName turns each matching entry of the "apks"
 * array into an ApkInfo, and getApkInfoByName keeps the one with the highest version. If loading
 * failed, the stored object is null, and the lookups log and return an empty list or null.
 */
package com.huawei.android.vsim.upgradeservice.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从upd_cfg资源文件中读取apk配置
 */
public class ApkCheckConfig {
    /**
     * 20971520 is 20 × 1024 × 1024, compared against the number of characters read, not bytes.
     */
    private static final int BUFFER_SIZE = 20971520; // 20M
    private static final String TAG = "ApkCheckConfig";

    /**
     * Null when the resource was unavailable, empty, over the size limit, unreadable or not valid
     * JSON.
     */
    private JSONObject cfgJson;

    public ApkCheckConfig() {
        // Each new instance reads and parses the resource again on the constructing thread.
        cfgJson = readFileByLines();
    }

    /**
     * 获取指定apk的配置信息
     *
     * @param pkgName 包名
     * @return apk的配置信息
     */
    public ApkInfo getApkInfoByName(String pkgName) {
        // Stays null when the config is missing or no entry has this package name.
        ApkInfo targetApkInfo = null;
        if (cfgJson == null) {
            LogX.e(TAG, "JSONObject from upd_cfg.data is null.");
        } else  {
            List<ApkInfo> apkInfoList = getApkInfoArrayByName(pkgName);
            if (!apkInfoList.isEmpty()) {
                targetApkInfo = apkInfoList.get(0);
                // Linear search for the largest version. verNewerThan is strict, so ties keep the
                // earlier entry: for versions 5, 7, 7 the entry at index 1 wins.
                for (int i = 1; i < apkInfoList.size(); i++) {
                    if (apkInfoList.get(i).verNewerThan(targetApkInfo)) {
                        targetApkInfo = apkInfoList.get(i);
                    }
                }
            }
        }
        return targetApkInfo;
    }

    /**
     * 获取所有该包名对应的apk信息
     *
     * @param pkgName 包名
     * @return 所有该包名对应的apk信息
     */
    public List<ApkInfo> getApkInfoArrayByName(String pkgName) {
        List<ApkInfo> apkInfoArray = new ArrayList<>();

        if (cfgJson == null) {
            LogX.e(TAG, "JSONObject from upd_cfg.data is null.");
            return apkInfoArray;
        }

        try {
            // Expected shape: {"apks":[{"pkg":…, "apk":{"file":…, "sign":…, "ver":int,
            // "from":"r1,r2"}}]}.
            JSONArray appList = cfgJson.getJSONArray("apks");
            for (int i = 0; i < appList.length(); ++i) {
                JSONObject tempApkJson = appList.getJSONObject(i);
                if (tempApkJson == null) {
                    continue;
                }
                String tempPkgName = tempApkJson.getString("pkg");
                // Entries with an empty or different package name are skipped without parsing
                // their "apk" object.
                if (TextUtils.isEmpty(tempPkgName) || !pkgName.equals(tempPkgName)) {
                    continue;
                }
                JSONObject tempApkInfoJson = tempApkJson.getJSONObject("apk");
                ApkInfo tempApkInfo = new ApkInfo();
                tempApkInfo.setPkgName(tempPkgName);
                tempApkInfo.setFile(tempApkInfoJson.getString("file"));
                tempApkInfo.setSign(tempApkInfoJson.getString("sign"));
                tempApkInfo.setVer(tempApkInfoJson.getInt("ver"));
                String froms = tempApkInfoJson.getString("from");
                // Only the whole string is trimmed before splitting, so "a, b" yields "a" and "
                // b".
                tempApkInfo.setFrom(froms.trim().split(","));
                apkInfoArray.add(tempApkInfo);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "json exception.");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return apkInfoArray;
    }

    /**
     * 读取apk配置文件
     *
     * @return JSONObject对象
     */
    private JSONObject readFileByLines() {
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder buffer = new StringBuilder();
        String readCfgData = "";
        // Reads in 512-char chunks into the builder.
        char[] temp = new char[512];
        int length;
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                LogX.w(TAG, "readFileByLines context is null");
                return null;
            }
            Resources res = context.getResources();
            if (res == null)
            {
                LogX.w(TAG, "readFileByLines resources is null");
                return null;
            }
            is = res.openRawResource(R.raw.upd_cfg);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((length = reader.read(temp)) != -1) {
                buffer.append(temp, 0, length);
                // Checked after every append, so the read stops as soon as the text exceeds the
                // limit and the method returns null, with finally still closing both streams.
                if (buffer.length() > BUFFER_SIZE) {
                    LogX.e(TAG, "very big buffer size");
                    return null;
                }
            }
            readCfgData = buffer.toString();
        } catch (IOException e) {
            LogX.e(TAG, "io exception.");
        } finally {
            // Each close has its own try, so a failure closing the reader does not skip closing
            // the raw stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogX.w(TAG, "reader.close");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogX.w(TAG, "is.close");
                }
            }
        }

        JSONObject ret = null;
        // readCfgData stays empty after an IOException or an empty resource, and both cases return
        // null.
        if (TextUtils.isEmpty(readCfgData)) {
            LogX.e(TAG, "readFileByLines is null.");
        } else {
            try {
                ret = new JSONObject(readCfgData);
            } catch (JSONException e) {
                LogX.e(TAG, "Read JSONObject from cfg failed: ");
                LogX.d(TAG, "Details: " + e.getMessage());
            }
        }
        return ret;
    }
}
