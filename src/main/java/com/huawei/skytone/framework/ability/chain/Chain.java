package com.huawei.skytone.framework.ability.chain;

/**
 * Chain interface for {@link AbstractChainProcessor}.
 * <p/>
 * {@code RESULT} is the type to "process" by each chain; <br/>
 * {@code CONTEXT} is the type that instructs the chain to process "process" correctly.
 * Both {@code RESULT} and {@code CONTEXT} are not mandatory,
 * and can be defined by the user according to the specified implementation
 */
public interface Chain<RESULT, CONTEXT> {
    /**
     *  accepts the current operation result, if the result is approved, the operation is successful.
     * @param result object of {@code RESULT}
     */
    boolean accept(RESULT result);

    /**
     *  performs operation on each chain, value returned can get by accept.
     * @param context object of {@code CONTEXT}
     */
    RESULT process(CONTEXT context);
}
