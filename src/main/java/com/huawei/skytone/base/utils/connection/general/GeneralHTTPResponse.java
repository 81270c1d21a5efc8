/*
 * Holds the status code, elapsed time and body of one HTTP exchange, with Lombok @Data generating
 * the accessors, and classifies the code as success or failure.
 */
package com.huawei.skytone.base.utils.connection.general;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GeneralHTTPResponse {
    public static final int HTTP_UNKNOWN = 0;
    public static final int HTTP_EXCEPTION = -1;
    public static final int HTTP_TIMEOUT = -2;
    public static final int MASTER_NET = -3;

    /**
     * Filled once by the static block with the four sentinel codes; isSuccess treats exactly these
     * as failure, so any other code, including an HTTP error status such as 404, counts as
     * success.
     */
    private static final ArrayList<Integer> HTTP_ERROR_CODE_LIST =
            new ArrayList<Integer>();

    // http code
    private int code;

    // 耗时
    private long delay;

    // 返回的数据
    private String data;

    static {
        GeneralHTTPResponse.HTTP_ERROR_CODE_LIST.add(HTTP_UNKNOWN);
        GeneralHTTPResponse.HTTP_ERROR_CODE_LIST.add(HTTP_EXCEPTION);
        GeneralHTTPResponse.HTTP_ERROR_CODE_LIST.add(HTTP_TIMEOUT);
        GeneralHTTPResponse.HTTP_ERROR_CODE_LIST.add(MASTER_NET);
    }

    public GeneralHTTPResponse(int code, long delay, String data) {
        this.code = code;
        this.delay = delay;
        this.data = data;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        if (GeneralHTTPResponse.HTTP_ERROR_CODE_LIST.contains(this.code)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reports only the body length, so the body is never logged and a null body shows as size
        // 0.
        int dataSize = (null == this.data) ? 0 : this.data.length();

        return "GeneralHTTPResponse{" + "code=" + code + ", delay=" + delay
                + ", data size=" + dataSize + "}";
    }
}
