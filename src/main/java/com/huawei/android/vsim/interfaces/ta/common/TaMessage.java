package com.huawei.android.vsim.interfaces.ta.common;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * action result parser to object
 * e.g.
 * <br>109,0,0,no text message
 * <br>only 3 params is required
 *
 */
public class TaMessage {
    /// command executed successfully
    public static final int TEE_CMD_EXECUTED_SUCCESS = 0;

    /// vsim operation succeeded
    public static final int VSIM_SUCCESS = 0;

    /// tee initialization failed
    public static final int TEE_INITIAL_TEE_FAILED = 1;

    /// open session failed
    public static final int OPEN_SESSION_FAILED = 2;

    /// teecmd execute failed
    public static final int CMD_EXECUTED_FAILED = 3;

    /// args illegal
    public static final int CA_ARGS_ILLEGAL = 4;

    /// no memory
    public static final int CA_NO_MEMORY = 5;

    /// item not found
    public static final long TEE_ERROR_ITEM_NOT_FOUND = 0xffff0008L;

    /// no space of storage
    public static final long TEE_ERROR_STORAGE_NO_SPACE = 0xfffa0021L;

    /// target is dead
    public static final long TEE_ERROR_TARGET_DEAD = 0xffff3024L;

    /// rpmb has no space to storage
    public static final long TEE_ERROR_RPMB_NOSPC = 0xffff7107L;

    /// storage is read-only
    public static final long TEE_ERROR_STORAGE_EROFS = 0x80001007L;

    /// file corrupt
    public static final long TEE_ERROR_FILE_CORRUPT = 0xfffa0040L;

    private static final String TAG = "TaMessage";

    private int caErrCode;
    private long taErrCode;
    private long teeCmdErrCode;

    private String content;

    /**
     * just construct TaMsg from action result, do some validates.
     * if parse failed then return null.
     * @param actionResult action result
     * @return TaMsg
     */
    public static TaMessage parse(String actionResult) {
        // Null, empty or whitespace-only input yields null rather than a message with default
        // codes.
        if (StringUtils.isEmpty(actionResult, true)) {
            return null;
        }
        // split drops trailing empty fields, so "1,2,3," has only three parts and leaves content
        // null.
        String[] res = actionResult.split(",");
        // The first three fields are required: CA code, TA code and TEE command code, in that
        // order.
        if (res.length < 3) {
            LogX.e(TAG, "ta message length invalid");
            return null;
        }

        try {
            // Any field that fails to parse discards the whole message, so callers never get a
            // partly filled object.
            TaMessage taMsg = new TaMessage();
            // The CA code is parsed as an int and compared with the small constants above, where 0
            // means success.
            taMsg.setCaErrCode(Integer.parseInt(res[0].trim()));
            // TA and TEE codes are parsed as long because constants such as 0xffff0008 exceed the
            // int range. A signed negative text form would not equal them.
            taMsg.setTaErrCode(Long.parseLong(res[1].trim()));
            taMsg.setTeeCmdErrCode(Long.parseLong(res[2].trim()));
            // Content is cut from the original string, not rebuilt from the split parts, so commas
            // inside it survive.
            if (res.length > 3) {
                // The offset counts the untrimmed field lengths plus one comma each. For
                // "109,0,0,no text" it is 4+2+2=8, giving "no text".
                taMsg.setContent(
                    actionResult.subSequence(res[0].length() + 1
                            + res[1].length() + 1
                            + res[2].length() + 1, actionResult.length()));
            }
            return taMsg;
        } catch (NumberFormatException neFormatException) {
            LogX.e(TAG, "catch NumberFormatException when parse TAMsg: " + neFormatException.getMessage());
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            LogX.e(TAG, "catch IndexOutOfBoundsException when parse TAMsg: " + indexOutOfBoundsException.getMessage());
        }
        return null;
    }

    public int getCaErrCode() {
        return caErrCode;
    }

    private void setCaErrCode(int caErrCode) {
        this.caErrCode = caErrCode;
    }

    public long getTaErrCode() {
        return taErrCode;
    }

    private void setTaErrCode(long taErrCode) {
        this.taErrCode = taErrCode;
    }

    public long getTeeCmdErrCode() {
        return teeCmdErrCode;
    }

    private void setTeeCmdErrCode(long teeCmdErrCode) {
        this.teeCmdErrCode = teeCmdErrCode;
    }

    public String getContent() {
        return content;
    }

    private void setContent(CharSequence content) {
        if (content != null) {
            this.content = content.toString();
        }
    }
}
