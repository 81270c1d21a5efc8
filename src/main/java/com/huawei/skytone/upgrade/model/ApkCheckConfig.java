/*
 * Loads the bundled upd_cfg raw resource once at construction, parses it into a JSON object, and
 * answers lookups against its "apks" array. getApkInfoArrayByName turns every entry whose "pkg"
 * equals the requested name into an ApkInfo, and getApkInfoByName reduces that list to the entry
 * with the highest version. When the resource is missing, oversized, empty or not valid JSON,
 * cfgJson stays null and both lookups log and return nothing.
 */
package com.huawei.skytone.upgrade.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.upgrade.R;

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
 * APK更新配置
 *
 */
public class ApkCheckConfig {

    private static final String TAG = "ApkCheckConfig";

    /**
     * Cap on characters read from the resource: 1024 * 1024 * 20 = 20,971,520.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 * 20; // 20M

    /**
     * Null whenever readFileByLines failed; every lookup checks this before touching the JSON.
     */
    private JSONObject cfgJson = null;

    public ApkCheckConfig() {
        cfgJson = readFileByLines();
    }

    public ApkInfo getApkInfoByName(String pkgName) {
        // 判断配置json是否存在
        if (null == cfgJson) {
            Logger.e(TAG, "JSONObject from upd_cfg.data is null.");
            return null;
        }
        // 取列表第一条为默认值，依次找出最大版本号
        List<ApkInfo> apkInfos = getApkInfoArrayByName(pkgName);
        if (apkInfos.isEmpty()) {
            // A package with no matching entry gives null rather than a default.
            return null;
        }
        // Ties keep the earlier entry because verNewerThan is a strict greater-than; for versions
        // 3, 5, 5, 4 the loop picks the 5 at index 1.
        ApkInfo apkInfo = apkInfos.get(0);
        for (int i = 1; i < apkInfos.size(); i++) {
            // 如果后续version比当前大，更新为该微端信息
            if (apkInfos.get(i).verNewerThan(apkInfo)) {
                apkInfo = apkInfos.get(i);
            }
        }
        return apkInfo;
    }

    public List<ApkInfo> getApkInfoArrayByName(String pkgName) {
        List<ApkInfo> apkInfos = new ArrayList<ApkInfo>();
        // 判断配置json是否存在
        if(null == cfgJson){
            Logger.e(TAG, "JSONObject from upd_cfg.data is null.");
            return apkInfos;
        }
        try {
            // A missing "apks" key throws JSONException, which lands in the catch below and yields
            // an empty list.
            JSONArray jsonArray = cfgJson.getJSONArray("apks");
            JSONObject asJsonObj = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                asJsonObj = jsonArray.getJSONObject(i);
                if (asJsonObj == null){
                    continue;
                }
                // getString throws when "pkg" is absent, which ends the whole scan; entries added
                // before that point are still returned.
                String pkg = asJsonObj.getString("pkg");
                if (!TextUtils.isEmpty(pkg) && pkgName.equals(pkg)) {
                    JSONObject apkJsonObj = asJsonObj.getJSONObject("apk");
                    ApkInfo apkInfo = new ApkInfo();
                    apkInfo.setPkgName(pkg);
                    apkInfo.setFile(apkJsonObj.getString("file"));
                    apkInfo.setSign(apkJsonObj.getString("sign"));
                    apkInfo.setVer(apkJsonObj.getInt("ver"));
                    // "from" is a comma-separated rule list; trim only strips the ends of the
                    // whole string, so "1, 2" gives "1" and " 2".
                    apkInfo.setFrom(apkJsonObj.getString("from").trim().split(","));
                    apkInfos.add(apkInfo);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "json exception.");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return apkInfos;
    }

    /**
     * 读取升级配置原始资源并解析为JSON
     */
    private JSONObject readFileByLines() {
        InputStream is = null;
        BufferedReader reader = null;
        String result = "";
        try {
        	
        	Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.w(TAG, "readFileByLines context is null");
                return null;
            }
            Resources res = context.getResources();
            if (res == null) {
                Logger.w(TAG, "readFileByLines resources is null");
                return null;
            }
            is = res.openRawResource(R.raw.upd_cfg);
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            char[] buf = new char[512];
            int len = 0;
            while ((len = reader.read(buf)) != -1) {
                builder.append(buf, 0, len);
                // Checked after each append, so up to 511 characters past the cap can be read
                // before the method gives up and returns null.
                if (builder.length() > BUFFER_SIZE) {
                    Logger.e(TAG, "very big buffer size");
                    return null;
                }
            }
            result = builder.toString();
        } catch (IOException e) {
            Logger.e(TAG, "io exception.");
        } finally {
            // The reader is closed first; the raw stream is closed separately in case the reader
            // was never built.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.w(TAG, "reader.close");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.w(TAG, "is.close");
                }
            }
        }
        JSONObject jsonObject = null;
        // An IOException leaves result empty, so that case also ends here and returns null.
        if(TextUtils.isEmpty(result)) {
            Logger.e(TAG, "readFileByLines is null.");
        } else {
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                Logger.e(TAG, "Read JSONObject from cfg failed: ");
                Logger.d(TAG, "Details: " + e.getMessage());
            }
            return jsonObject;
        }
        return jsonObject;
    }

}
