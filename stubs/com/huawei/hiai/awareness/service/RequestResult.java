// Stand-in for the HiAI awareness kit's com.huawei.hiai.awareness.service.RequestResult (not served). The code reads
// it through the kit's obfuscated accessors: g() = result type, j() = status, c() = content.
package com.huawei.hiai.awareness.service;

public class RequestResult {
    private final int resultType;

    private final int status;

    private final String content;

    public RequestResult(int resultType, int status, String content) {
        this.resultType = resultType;
        this.status = status;
        this.content = content;
    }

    public int g() {
        return resultType;
    }

    public int j() {
        return status;
    }

    public String c() {
        return content;
    }

    @Override
    public String toString() {
        return "RequestResult{type=" + resultType + ", status=" + status + "}";
    }
}
