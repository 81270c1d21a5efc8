/*
 * Holds the parameters of one download task: URL, network type, file name, tag, checksum and
 * algorithm, compression, extra info and timeout. The nested Builder normalizes the URL and
 * prefixes the file name with the current time. It starts from Wi-Fi only, SHA256 and no
 * compression. The public constructors and setters store values exactly as given. If finalFilePath
 * is set non-empty, getDownloadFilePath returns it instead of a path built from the app's external
 * Downloads directory and fileName.
 */
package com.huawei.skytone.service.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;

/**
 * @Description 下载任务参数
 *
 */

@Keep
public class DownloadOption {
    /**
     * Also used by the nested Builder's static urlStandardize to log a rejected URL.
     */
    private static final String TAG = "DownloadOption";
    /**
     * 下载目录类型
     */
    public static final String DIR_TYPE = Environment.DIRECTORY_DOWNLOADS;

    /**
     * 待下载的url
     */
    private String url;

    /**
     * 网络类型
     */
    private NetworkType networkType;
    
    /**
     * 文件名称
     */
    private String fileName;
    
    /**
     * 下载任务标记
     */
    private String tag;
    
    /**
     * 文件校验码
     */
    private String checkSum;
    
    /**
     * 摘要算法
     */
    private CheckSumType checkSumType;
    
    /**
     * 压缩类型
     */
    private CompressType compressType;
    
    /**
     * 扩展信息
     */
    private String extInfo;

    /**
     * 下载超时时间
     */
    private long downloadTimeout = 0L;

    /**
     * 最终文件路径
     */
    private String finalFilePath;

    /**
     * 网络类型
     */
    public enum NetworkType {
        /**
         * 仅Wifi
         */
        ONLY_WIFI(2),

        /**
         * 全网络
         */
        ALL_NETWORK(1);

        /**
         * Integer code given in the constant declaration; for example, ONLY_WIFI yields 2 and
         * ALL_NETWORK yields 1 from getType.
         */
        private int type;

        public int getType() {
            return type;
        }

        NetworkType(int type) {
            this.type = type;
        }
    }

    /**
     * 摘要算法类型
     */
    public enum CheckSumType {
        /**
         * sha256摘要算法
         */
        SHA256,

        /**
         * 不校验
         */
        NONE
    }

    /**
     * Builder
     */
    public static class Builder {
        /**
         * Put back between scheme and authority when urlStandardize rebuilds a URL.
         */
        private static final String BETWEEN_SCHEME_AUTHORITY = "://";

        /**
         * 待下载的Url
         */
        private String url;

        /**
         * 网络类型
         */
        private NetworkType networkType = NetworkType.ONLY_WIFI;

        /**
         * 文件名称
         */
        private String fileName;

        /**
         * 下载任务标记
         */
        private String tag;

        /**
         * 文件校验码
         */
        private String checkSum;

        /**
         * 摘要算法
         */
        private CheckSumType checkSumType = CheckSumType.SHA256;

        /**
         * 压缩类型
         */
        private CompressType compressType = CompressType.NO_COMPRESS;

        /**
         * 扩展信息
         */
        private String extInfo;

        /**
         * 下载超时时间
         */
        private long downloadTimeout = 0L;

        /**
         * Private, so instances come only from create(). Fields start at Wi-Fi only, SHA256
         * checking, no compression and a timeout of 0.
         */
        private Builder() {
        }

        /**
         * 获取一个Builder实例
         *
         * @return 一个Builder实例
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * 设置下载地址
         *
         * @param url 下载地址
         * @return Builder
         */
        public Builder setUrl(final String url) {
            // The URL is normalized on entry. A null, empty or malformed URL is stored as an empty
            // string, not null.
            this.url = urlStandardize(url);
            return this;
        }

        /**
         * 设置网络类型
         *
         * @param networkType 网络类型
         * @return Builder
         */
        public Builder setNetworkType(NetworkType networkType) {
            // The value is stored as given; a null replaces the ONLY_WIFI default.
            this.networkType = networkType;
            return this;
        }

        /**
         * 设置文件名称
         *
         * @param fileName 文件名称
         * @return Builder
         */
        public Builder setFileName(final String fileName) {
            // Prefixes the current time in milliseconds, so "a.zip" becomes "<millis>_a.zip". Two
            // builds with the same name in different milliseconds get different files. A null name
            // becomes "<millis>_null" by string concatenation.
            this.fileName = System.currentTimeMillis() + "_" + fileName;
            return this;
        }

        /**
         * 设置下载标记
         *
         * @param tag 下载标记
         * @return Builder
         */
        public Builder setTag(final String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置校验码
         *
         * @param checkSum 校验码
         * @return Builder
         */
        public Builder setCheckSum(final String checkSum) {
            this.checkSum = checkSum;
            return this;
        }

        /**
         * 设置摘要算法
         *
         * @param checkSumType 摘要算法
         * @return Builder
         */
        public Builder setCheckSumType(CheckSumType checkSumType) {
            this.checkSumType = checkSumType;
            return this;
        }

        /**
         * 设置压缩类型
         *
         * @param compressType 压缩类型
         * @return Builder
         */
        public Builder setCompressType(CompressType compressType) {
            this.compressType = compressType;
            return this;
        }

        /**
         * 设置扩展信息
         *
         * @param extInfo 扩展信息
         * @return Builder
         */
        public Builder setExtInfo(final String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        /**
         * 设置下载超时时间
         *
         * @param downloadTimeout 下载超时时间， 单位毫秒
         * @return Builder
         */
        public Builder setDownloadTimeout(long downloadTimeout) {
            // Milliseconds; when never called, 0 reaches the built option.
            this.downloadTimeout = downloadTimeout;
            return this;
        }


        /**
         * build a downloadOption
         *
         * @return DownloadOption
         */
        public DownloadOption build() {
            // Builder state goes straight to the public constructor with no checks, so an empty
            // url or null fileName passes through. finalFilePath stays null, so
            // getDownloadFilePath builds the default path.
            return new DownloadOption(url, networkType, fileName, tag, checkSum, checkSumType, compressType, extInfo,
                    downloadTimeout);
        }

        /**
         * url标准化
         *
         * @param url    下载路径
         * @return 标准化后的url
         */
        public static String urlStandardize(final String url) {
            // Null and empty input both give an empty string rather than null.
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Uri parseUri = Uri.parse(url);
            final String scheme = parseUri.getScheme();
            final String authority = parseUri.getAuthority();
            final String path = parseUri.getPath();
            // All three parts are required. For example, "host/a.zip" has no scheme, so Uri.parse
            // leaves scheme null and the URL is rejected.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || TextUtils.isEmpty(path)) {
                Logger.e(TAG, "Input url invalid!");
                return "";
            }
            return scheme + BETWEEN_SCHEME_AUTHORITY + authority+ path;
        }
    }

    /**
     * 构造下载任务参数
     */
    public DownloadOption() {
    }

    /**
     * 构造下载任务参数
     *
     * @param url     待下载的url
     * @param networkType 网络类型
     * @param fileName 文件名称
     * @param tag 下载任务标记
     * @param checkSum 校验和
     * @param checkSumType 校验和类型
     * @param compressType 压缩类型
     * @param extInfo 扩展信息
     * @param downloadTimeout 下载超时时间
     */
    public DownloadOption(String url, NetworkType networkType, String fileName, String tag, String checkSum,
                          CheckSumType checkSumType, CompressType compressType, String extInfo, long downloadTimeout) {
        // Unlike Builder, this stores the url and fileName as given, with no normalizing and no
        // time prefix.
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

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setCheckSumType(CheckSumType checkSumType) {
        this.checkSumType = checkSumType;
    }

    public void setCompressType(CompressType compressType) {
        this.compressType = compressType;
    }
    public void setDownloadTimeout(long downloadTimeout) {
        this.downloadTimeout = downloadTimeout;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Stored as given, with no time prefix, unlike Builder.setFileName.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Once this is non-empty, getDownloadFilePath returns it instead of the default path.
     */
    public void setFinalFilePath(String finalFilePath) {
        this.finalFilePath = finalFilePath;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Unlike Builder.setUrl, the URL is not normalized here, so isUrlMatch later compares against
     * the raw string.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTag() {
        return tag;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public CheckSumType getCheckSumType() {
        return checkSumType;
    }

    public CompressType getCompressType() {
        return compressType;
    }

    public String getFinalFilePath() {
        return finalFilePath;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 下载超时时间
     *
     * @return 下载超时时间, 单位为毫秒
     */
    public long getDownloadTimeout() {
        return downloadTimeout;
    }

    /**
     * 拼接的Url和给定的url是否一致
     * @param urlStr 给定url
     * @return 是否一致
     */
    public boolean isUrlMatch(String urlStr) {
        // Exact, case-sensitive equality. A null url never matches. A urlStr with a query string
        // will not match a url that Builder normalized.
        return null != url && url.equals(urlStr);
    }

    /**
     * 获取完整下载文件路径
     *
     * @return 下载文件路径
     */
    public String getDownloadFilePath() {
        // A null or empty finalFilePath falls back to fileName inside the app-specific external
        // Downloads directory. For example, "<millis>_a.zip" resolves to that name there.
        if (TextUtils.isEmpty(finalFilePath)) {
            return ContextUtils.getApplicationContext().getExternalFilesDir(DIR_TYPE) + File.separator + fileName;
        }

        return finalFilePath;
    }

    /**
     * 下载文件是否需要删除
     *
     * @return true需要删除源文件 false不需要删除源文件
     */
    public boolean isNeedDeleteSourceFile() {
        // Any value other than NO_COMPRESS returns true. That covers XZ and also a null
        // compressType set through a constructor or setter.
        if (compressType != CompressType.NO_COMPRESS) {
            return true;
        }
        return false;
    }
}
