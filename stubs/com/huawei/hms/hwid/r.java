// Stand-in for an obfuscated class of the HMS account kit (com.huawei.hms.hwid.r): outcome of a silent sign-in
// (status code, access token, union id).
package com.huawei.hms.hwid;

public class r {
    private int statusCode;

    private String accessToken;

    private String unionId;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
