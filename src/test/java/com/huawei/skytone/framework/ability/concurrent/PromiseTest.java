package com.huawei.skytone.framework.ability.concurrent;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A promise completes once: the first result wins, chained functions see it, a supplier that throws
 * completes it with the exception code, and a timed read gives up with null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromiseTest {
    @Test
    public void firstCompletionWinsAndFlowsThroughChain() {
        Promise<Integer> promise = new Promise<>();
        assertNull(promise.result(50));

        Promise<String> chained = promise.thenApply(rst -> new Promise.Result<>(rst.getCode(), "v" + rst.getResult()));
        promise.complete(0, 7);
        assertFalse(promise.complete(3, 8));

        assertEquals("v7", chained.result(1000).getResult());
        assertEquals(7, promise.getFinalResult().intValue());

        Promise.Result<Object> failed = Promise.supplyAsync(() -> {
            throw new IllegalStateException("boom");
        }).result(1000);
        assertEquals(Promise.CODE_EXCEPTION, failed.getCode());
    }

    @Test
    public void throwingCallbackLeavesLaterCallbacksRunning() {
        Promise<Integer> promise = new Promise<>();
        promise.thenAccept(rst -> {
            throw new IllegalStateException("consumer");
        });
        Promise<Integer> chained = promise.thenApply(rst -> rst);

        assertTrue(promise.complete(0, 1));
        assertEquals(1, chained.result(1000).getResult().intValue());
    }
}
