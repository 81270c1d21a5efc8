// Stand-in for the param validator library's com.huawei.common.validator.exceptions.ParamFormatException (outside SDK,
// not served): a value lies outside its range or does not match its pattern.
package com.huawei.common.validator.exceptions;

public class ParamFormatException extends ParamException {
    public ParamFormatException(String message) {
        super(message);
    }
}
