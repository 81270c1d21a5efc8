package com.huawei.skytone.framework.ability.chain;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple implementation of chain processor.
 * This processor will iterate all chains and process the input object.
 * <p/>
 * The input object {@code CONTEXT} is read-only. The expected result should vary with every process.
 * When a chain {@link Chain#accept(Object)} the result, the processing is finished,
 * and returns the result object.
 */
public abstract class AbstractChainProcessor<RESULT, CONTEXT> {
    private static final String TAG = "AbstractChainProcessor";
    private List<Class<? extends Chain<RESULT, CONTEXT>>> chainList = new ArrayList<Class<? extends Chain<RESULT, CONTEXT>>>();
    /**
     * Initializes all chains here.<br/>
     */
    protected abstract void initChainList(List<Class<? extends Chain<RESULT, CONTEXT>>> list);

    /**
     * initChainList runs from the base constructor, before subclass field initializers, so it must
     * not depend on subclass fields.
     */
    public AbstractChainProcessor() {
        initChainList(chainList);
    }
    /**
     *  Executes the chain processor.
     * @param context object of {@code CONTEXT}
     */
    public RESULT process(CONTEXT context) {
        RESULT result;
        for (Class<? extends Chain<RESULT, CONTEXT>> clazz : chainList) {
            try {
                Logger.d(TAG, String.format(Locale.ENGLISH, "Begin to process chain--%s", clazz.getSimpleName()));
                Chain<RESULT, CONTEXT> chain = clazz.newInstance();
                // Exceptions thrown by process or accept are not caught here and end the whole
                // run.
                result = chain.process(context);
                if (chain.accept(result)) {
                    return result;
                }
            } catch (IllegalAccessException iae) {
                Logger.e(TAG, "IllegalAccessException occurred while processing chains.");
                Logger.d(TAG, "Details: " + iae.getMessage());
            } catch (InstantiationException ie) {
                Logger.e(TAG, "InstantiationException occurred while processing chains.");
                Logger.d(TAG, "Details: " + ie.getMessage());
            }
        }

        // a null result is returned only when NO chain accepts a result
        return null;
    }

    /**
     * Executes the chain processor.
     * @param context object of {@code CONTEXT}
     * @param empty object of {@code RESULT}
     */
    public RESULT process(CONTEXT context, RESULT empty) {
        RESULT rs = process(context);
        return rs == null ? empty : rs;
    }
}
