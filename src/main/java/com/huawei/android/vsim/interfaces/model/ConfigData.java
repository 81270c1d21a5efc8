/*
 * Describes one item of configuration data sent by the server: its type, hash version, download
 * URL, compression, extension and timestamp. decodeList builds items from the server's JSON array
 * using the keys "datatype" and "dataHver". store and restore use a separate local key set
 * ("dataType", "dataHVer"), so the two formats are not interchangeable. getHVerKey derives the
 * cache key for an item's hash version, and isHVerChanged compares against a cached value. The
 * remaining helpers group types by how they are keyed and which network may download them.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.download.CompressType;
import com.huawei.skytone.service.download.ConfigExtension;
import com.huawei.skytone.service.download.DownloadOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发配置数据
 *
 */
@Data
public class ConfigData implements Storable {
    private static final String TAG = "ConfigData";

    /**
     * config_data_${类型} 取哈希版本key值的前缀
     */
    public static final String HVER_PREFIX = "config_data";
    /**
     * getHVerKey returns this when a type needs an extension or resourceExt for its key but that
     * part is missing.
     */
    public static final String INVALID_HVER_KEY = "invalid_hver_key";

    private int dataType;
    private String dataHVer = null;
    private String dataUrl = null;
    /**
     * Remains the value when the server's fileCompress is absent or cannot be parsed.
     */
    private CompressType fileCompress = CompressType.NO_COMPRESS;
    private ConfigExtension dataExt;
    private String resourceExt;
    // 时间戳，毫秒为单位
    private long ts = 0L;

    /**
     * 与dataType字段中的值对应
     *
     */
    public static final class DataType {
        public static final int CHINA_CITY = 1;
        public static final int FENCE = 2;
        public static final int FLIGHT_WEATHER = 3;
        public static final int FENCE_FEATURE = 4;
        public static final int RECOMMEND_POLICY = 5;
        public static final int DISCOUNT_POLICY = 6;
        public static final int PROMOTION_TEXT = 7;
        public static final int RECOMMEND_RESOURCE = 9;
        public static final int FENCE_META = 10;

        public static final int MCC_SHAKING_FENCE = 11;
        // 国家运营商对应的MCC信息
        public static final int ISO_MCC_MAP = 12;

        /**
         * 围栏数据库下发类型
         */
        public static final int FENCE_DATABASE = 13;

        /**
         * 基站经纬度下发类型
         */
        public static final int FIXED_BASE_STATIONS = 14;

        /**
         * 支付宝IP地址收集策略
         */
        public static final int ALIPAY_IP_COLLECT = 8;
    }

    @Data
    @Keep
    static final class FileCompress {
        /**
         * Gson target for the nested "fileCompress" JSON string; if that string has no type field,
         * the default keeps NO_COMPRESS.
         */
        int fileCompressType = CompressType.NO_COMPRESS.getValue();

        public FileCompress() {
        }
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "ConfigData{dataType=" + dataType + ", dataHVer='" + dataHVer + "', dataUrl='" + dataUrl
                + "', fileCompress=" + fileCompress + ", dataExt=" + dataExt + ", ts=" + ts + "}";
    }

    /**
     * 根据服务器返回的JSON格式的ConfigData信息解析
     *
     */
    public static List<ConfigData> decodeList(JSONArray values) throws JSONException {
        // A null array yields an empty list rather than an exception.
        List<ConfigData> dataList = new ArrayList<>();
        if (values == null) {
            return dataList;
        }
        for (int i = 0; i < values.length(); i++) {
            ConfigData data = new ConfigData();
            // The opt getters return 0 or "" for missing keys, so resourceExt and dataHVer are
            // never null after decoding, only empty.
            data.setDataType(values.getJSONObject(i).optInt("datatype"));
            data.setDataHVer(values.getJSONObject(i).optString("dataHver"));
            data.setDataUrl(values.getJSONObject(i).optString("dataUrl"));
            // fileCompress arrives as a JSON string inside the object and is parsed separately; a
            // null parse falls back to NO_COMPRESS.
            FileCompress fileCompress = GsonWrapper.parseObject(values.getJSONObject(i).optString("fileCompress"),
                    FileCompress.class);
            data.setFileCompress(
                    fileCompress != null ? CompressType.valueOf(fileCompress.getFileCompressType())
                            : CompressType.NO_COMPRESS);
            String dataExt = values.getJSONObject(i).optString("dataExt");
            // dataExt is set only when present, otherwise it stays null, which makes getHVerKey
            // return INVALID_HVER_KEY for fence types.
            if (!StringUtils.isEmpty(dataExt)) {
                ConfigExtension extension = new ConfigExtension();
                extension.restore(dataExt);
                data.setDataExt(extension);
            }
            data.setResourceExt(values.getJSONObject(i).optString("resourceExt"));
            dataList.add(data);
        }
        return dataList;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dataType", this.dataType);
            jsonObject.put("dataHVer", this.dataHVer);
            jsonObject.put("dataUrl", this.dataUrl);
            jsonObject.put("fileCompress", this.fileCompress.getValue());
            if (this.dataExt != null) {
                jsonObject.put("dataExt", this.dataExt.store());
            }

            // A ts of 0 means unset, so store stamps the current time into this object; later
            // stores then keep that same timestamp.
            if (this.ts == 0L) {
                Logger.d(TAG, "set currentTime");
                this.ts = System.currentTimeMillis();
            }

            jsonObject.put("ts", this.ts);
            jsonObject.put("resourceExt", this.resourceExt);
            return jsonObject.toString();
        }
        catch (JSONException e) {
            Logger.e(TAG, "Store ConfigData to JSONObject failed for JSONException.");
            Logger.d(TAG, "Details: " + e.getMessage());
            // Callers receive null instead of partial JSON when serialization fails.
            return null;
        }
    }

    @Override
    public void restore(String storeString) {
        // An empty string leaves every field as it was.
        if (TextUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore ConfigData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(storeString);
            this.dataType = jsonObject.optInt("dataType");
            this.dataHVer = jsonObject.optString("dataHVer");
            this.dataUrl = jsonObject.optString("dataUrl");
            this.ts = jsonObject.optLong("ts");
            // A stored record without "fileCompress" restores as NO_COMPRESS.
            this.fileCompress = CompressType.valueOf(jsonObject.optInt("fileCompress",
                    CompressType.NO_COMPRESS.getValue()));

            // An absent or empty "dataExt" leaves any existing extension in place rather than
            // clearing it.
            String configDataExt = jsonObject.optString("dataExt");
            if (!StringUtils.isEmpty(configDataExt)) {
                ConfigExtension extension = new ConfigExtension();
                extension.restore(configDataExt);
                this.dataExt = extension;
            }
            this.resourceExt = jsonObject.optString("resourceExt");
        }
        catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * <base>config_data_${DataType}</>格式作为取哈希版本号的key值
     */
    public String getHVerKey() {
        return getHVerKey(dataType, dataExt, resourceExt);
    }

    /**
     * <base>config_data_${DataType}</>格式作为取哈希版本号的key值
     */
    public static String getHVerKey(int dataType, ConfigExtension dataExt, String resourceExt) {
        // For example, FENCE (2) with tag "t" gives "config_data_2_t", RECOMMEND_POLICY (5) with
        // resourceExt "r" gives "config_data_5_r", and CHINA_CITY (1) gives "config_data_1". A
        // resourceExt of "" from decodeList is not null, so it yields "config_data_5_".
        switch (dataType) {
            case DataType.FENCE:
            case DataType.FENCE_FEATURE:
                if (dataExt == null) {
                    return INVALID_HVER_KEY;
                }
                return String.format(Locale.ENGLISH, "%s_%d_%s", HVER_PREFIX, dataType, dataExt.getTag());
            case DataType.RECOMMEND_POLICY:
            case DataType.DISCOUNT_POLICY:
            case DataType.PROMOTION_TEXT:
                if (resourceExt == null) {
                    return INVALID_HVER_KEY;
                }
                return String.format(Locale.ENGLISH, "%s_%d_%s", HVER_PREFIX, dataType, resourceExt);
            default:
                return String.format(Locale.ENGLISH, "%s_%d", HVER_PREFIX, dataType);
        }
    }

    /**
     * 哈希值是否有变化
     *
     */
    public boolean isHVerChanged(String hver) {
        Logger.d(TAG, "oldHVer :" + hver);
        // An empty dataHVer always reports no change, while a null cached hver with a non-empty
        // dataHVer reports a change.
        return !TextUtils.isEmpty(dataHVer) && !dataHVer.equals(hver);
    }

    /**
     * 是否是推荐策略、折扣策略及促销文本资源
     *
     */
    public boolean isDisperseType() {
        // These three types are the ones keyed by resourceExt in getHVerKey and getDisperseKey.
        return dataType == DataType.RECOMMEND_POLICY || dataType == DataType.DISCOUNT_POLICY ||
                dataType == DataType.PROMOTION_TEXT;
    }

    /**
     * 针对推荐策略、折扣策略及促销文本类型返回ResourceExt Key,其它情况返回空字符串
     *
     */
    public String getDisperseKey() {
        if (dataType == DataType.RECOMMEND_POLICY || dataType == DataType.DISCOUNT_POLICY ||
                dataType == DataType.PROMOTION_TEXT) {
            return resourceExt;
        }
        else {
            return "";
        }
    }

    /**
     * @return 针对下发数据的类型，获取其下载网络类型。
     */
    public DownloadOption.NetworkType getDownloadNetworkType() {
        // The three disperse types plus RECOMMEND_RESOURCE may download on any network; every
        // other type waits for Wi-Fi.
        if (dataType == DataType.RECOMMEND_POLICY || dataType == DataType.DISCOUNT_POLICY ||
                dataType == DataType.PROMOTION_TEXT || dataType == DataType.RECOMMEND_RESOURCE) {
            return DownloadOption.NetworkType.ALL_NETWORK;
        }
        else {
            return DownloadOption.NetworkType.ONLY_WIFI;
        }
    }

    /**
     * 围栏类数据是否忽略哈希版本比对
     *
     */
    public boolean ignoreHver() {
        // These are the two types whose hash-version key uses the extension tag.
        return (dataType == DataType.FENCE || dataType == DataType.FENCE_FEATURE);
    }
}
