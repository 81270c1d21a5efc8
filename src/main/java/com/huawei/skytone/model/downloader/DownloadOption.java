package com.huawei.skytone.model.downloader;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;

import lombok.Getter;
import lombok.Setter;

@Keep
@Getter
@Setter
public class DownloadOption {
    private static final String TAG = "DownloadOption";
    public static final String DIR_TYPE = Environment.DIRECTORY_DOWNLOADS;
    private String url; // 下载路径
    /**
     * When non-empty, this path replaces the default location that getDownloadFilePath builds.
     */
    private String finalFilePath;
    private NetworkType networkType; // 下载网络类型控制
    private String fileName; // 保存的文件名
    private String tag; // 标签
    private String checkSum; // 下载内容的校验和
    private CheckSumType checkSumType; // 下载内容的校验和类型
    private CompressType compressType; // 下载文件的压缩类型
    private String extInfo; // 扩展信息
    /**
     * Timeout in milliseconds, which DownloadTask compares with the time elapsed since its start
     * record; 0 or less turns it off.
     */
    private long downloadTimeout = 0;

    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * getType returns these integer codes; ONLY_WIFI is the Builder default.
         */
        ONLY_WIFI(2),
        ALL_NETWORK(1);
        private int type;

        public int getType() {
            return type;
        }

        private NetworkType(int type) {
            this.type = type;
        }
    }

    public enum CheckSumType {
        SHA256, NONE
    }

    @JSONField(serialize = false)
    public boolean isNeedDeleteSourceFile() {
        // Any value other than NO_COMPRESS, null included, returns true; JSON serialization leaves
        // this property out.
        return compressType != CompressType.NO_COMPRESS;
    }

    private DownloadOption() {

    }

    /**
     * Stores each argument as given; URL normalization and the timestamp prefix happen only
     * through the Builder setters.
     */
    public DownloadOption(String url, NetworkType networkType, String fileName, String tag, String checkSum,
            @Nullable CheckSumType checkSumType, @Nullable CompressType compressType, @Nullable String extInfo,
            long downloadTimeout) {
        this.url = url;
        this.networkType = networkType;
        this.fileName = fileName;
        this.tag = tag;
        this.checkSum = checkSum;
        this.checkSumType = checkSumType;
        this.compressType = compressType;
        this.extInfo = extInfo;
        this.downloadTimeout = downloadTimeout;
    }

    public long getDownloadTimeout() {
        return downloadTimeout;
    }

    public boolean isUrlMatch(String url) {
        // Plain string equality, so the URL passed in must already have the normalized form stored
        // here; a null stored URL never matches.
        return this.url != null && this.url.equals(url);
    }

    public String getDownloadFilePath() {
        if (TextUtils.isEmpty(this.finalFilePath)) {
            // Joins the app-specific external directory for DIR_TYPE with fileName, which through
            // the Builder already carries its timestamp prefix.
            return ContextUtils.getApplicationContext().getExternalFilesDir(DIR_TYPE) + File.separator + fileName;
        } else {
            return this.finalFilePath;
        }
    }

    /**
     * 构造器，生成DownloadOption对象
     */
    public static class Builder {
        private String url; // 下载路径
        /**
         * The field defaults apply when a setter is not called: Wi-Fi only, SHA256 checksum, no
         * compression and a timeout of 0.
         */
        private NetworkType networkType = NetworkType.ONLY_WIFI; // 下载网络类型控制
        private String fileName; // 保存的文件名
        private String tag; // 标签信息
        private String checkSum; // 文件校验和
        private CheckSumType checkSumType = CheckSumType.SHA256; // 校验和校验类型
        private CompressType compressType = CompressType.NO_COMPRESS; // 下载文件的压缩类型
        private String extInfo; // 扩展信息
        private long downloadTimeout = 0;

        private static final String BETWEEN_SCHEME_AUTHORITY = "://";

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        /**
         * 设置url，并进行url标准化，只保留scheme://authority和path
         * 
         * @param url input url
         * @return Builder
         */
        public Builder setUrl(String url) {
            this.url = urlStandardize(url);
            return this;
        }

        public Builder setNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * 自动附带时间戳为前缀
         * 
         * @param fileName new file name
         * @return Builder
         */
        public Builder setFileName(String fileName) {
            // For example, "config.xz" set at time 123456 becomes "123456_config.xz", so the same
            // name set at different times gives different files.
            this.fileName = System.currentTimeMillis() + "_" + fileName;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCheckSum(String checkSum) {
            this.checkSum = checkSum;
            return this;
        }

        public Builder setCheckSumType(CheckSumType checkSumType) {
            this.checkSumType = checkSumType;
            return this;
        }

        public Builder setCompressType(CompressType compressType) {
            this.compressType = compressType;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public Builder setDownloadTimeout(long downloadTimeout) {
            this.downloadTimeout = downloadTimeout;
            return this;
        }

        public DownloadOption build() {
            return new DownloadOption(url, networkType, fileName, tag, checkSum, checkSumType, compressType, extInfo,
                    downloadTimeout);
        }

        /**
         * 只保留url中的scheme://authority和path，去掉其后的查询参数等内容；url无效时返回空串。
         * 
         * @param url 原始url
         * @return 标准化后的url
         */
        public static String urlStandardize(String url) {
            // An empty or invalid URL yields an empty string, so build() may carry "" as the url.
            String standardizedUrl = "";
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String schemeScheme = uri.getScheme();
                String schemeAuthority = uri.getAuthority();
                String path = uri.getPath();
                if (!TextUtils.isEmpty(schemeScheme) && !TextUtils.isEmpty(schemeAuthority)
                        && !TextUtils.isEmpty(path)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(schemeScheme).append(BETWEEN_SCHEME_AUTHORITY).append(schemeAuthority)
                            .append(path);
                    standardizedUrl = builder.toString();
                } else {
                    Logger.e(TAG, "Input url invalid!");
                }
            }
            return standardizedUrl;
        }
    }
}
