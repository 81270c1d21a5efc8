/*
 * Unchecked error raised by TransactionManager.submit for an unregistered class or one without a
 * no-argument constructor.
 */
package com.huawei.android.vsim.transaction;

public class TransactionException extends RuntimeException {

    private static final long serialVersionUID = -5034026359271663701L;

    public TransactionException(String message) {
        super(message);
    }
}
