/*
 * Plain holder for one APK entry of the update configuration: package name, file, signature,
 * integer version and the "from" rules, with a version comparison used to pick the newest entry.
 */
package com.huawei.skytone.upgrade.model;

import java.util.Arrays;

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
        // Hands out a copy, or an empty array when no rules were set, so callers can loop without
        // a null check.
        return from == null ? new String[] { } : from.clone();
    }

    public void setFrom(String[] from) {
        // A null argument is ignored and any rules set earlier stay in place.
        if (null != from) {
            this.from = from.clone();
        }
    }

    /**
     * Strictly greater, so equal versions are never newer.
     */
    public boolean verNewerThan(ApkInfo other) {
        return ver > other.getVer();
    }

    @Override
    public String toString() {
        return "ApkInfo{" +
               "pkgName='" + pkgName + '\'' +
               ", file='" + file + '\'' +
               ", ver=" + ver +
               ", sign='" + sign + '\'' +
               ", from=" + Arrays.toString(from) +
               '}';
    }
}
