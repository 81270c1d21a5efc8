package com.huawei.skytone.model.hwid;

/**
 * Result of querying or binding the security phone of the account: a code (0 success, 1 failure,
 * 2 cancelled by the user) and, on success, the phone.
 */
public class BindSecurityPhoneInfo {
    private static final int CODE_SUCCESS = 0;

    private static final int CODE_FAIL = 1;

    private static final int CODE_CANCEL = 2;

    private int code;

    private final String phone;

    public BindSecurityPhoneInfo(int code, String phone) {
        this.code = code;
        this.phone = phone;
    }

    /**
     * Failure and cancel results always carry a null phone.
     */
    public static BindSecurityPhoneInfo createFailResult() {
        return new BindSecurityPhoneInfo(CODE_FAIL, null);
    }

    public static BindSecurityPhoneInfo createCancelResult() {
        return new BindSecurityPhoneInfo(CODE_CANCEL, null);
    }

    public int getCode() {
        return code;
    }

    /**
     * The code can change but the phone is final, so changing the code leaves the phone as it was.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Only code 0 counts as success, so a cancel (2) is not a success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
