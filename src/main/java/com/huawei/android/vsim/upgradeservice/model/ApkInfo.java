/*
 * Mutable holder for one upd_cfg entry: package name, file, integer version, signature text, and
 * the list of "from" rules. Versions are compared only by the ver field, and the rule array is
 * copied on the way in and out, so callers cannot change the stored array.
 */
package com.huawei.android.vsim.upgradeservice.model;

import java.util.Arrays;

/**
 *  Apk更新包信息
 */
public class ApkInfo {
    private String pkgName;
    private String file;
    private int ver;
    private String sign;
    private String[] from;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String[] getFrom() {
        // A never-set value reads as an empty array, so callers can loop without a null check.
        return from == null ? new String[0] : from.clone();
    }

    public void setFrom(String[] from) {
        // A null argument leaves any earlier value unchanged instead of clearing it.
        if (from != null) {
            this.from = from.clone();
        }
    }

    /**
     * 判断当前apk包版本号是否高于另一数据包
     *
     * @param apkInfoB  另一个apk包的数据
     *
     * @return boolean
     */
    public boolean verNewerThan(ApkInfo apkInfoB) {
        // Strict comparison: equal versions return false.
        return ver > apkInfoB.getVer();
    }

    @Override
    public String toString() {
        // Lists every field, including the signature text.
        return "ApkInfo{" +
            "pkgName='" + pkgName + '\'' +
            ", file='" + file + '\'' +
            ", ver=" + ver +
            ", sign='" + sign + '\'' +
            ", from=" + Arrays.toString(from) +
            '}';
    }
}
