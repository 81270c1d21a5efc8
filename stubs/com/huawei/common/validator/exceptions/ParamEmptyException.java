// Stand-in for the param validator library's com.huawei.common.validator.exceptions.ParamEmptyException (outside SDK,
// not served): a field that may not be null or empty is.
package com.huawei.common.validator.exceptions;

public class ParamEmptyException extends ParamException {
    public ParamEmptyException(String message) {
        super(message);
    }
}
