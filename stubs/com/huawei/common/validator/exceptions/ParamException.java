// Stand-in for the param validator library's com.huawei.common.validator.exceptions.ParamException (outside SDK, not served):
// a field failed its check.
package com.huawei.common.validator.exceptions;

public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
