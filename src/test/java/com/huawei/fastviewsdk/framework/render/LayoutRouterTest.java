package com.huawei.fastviewsdk.framework.render;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LayoutRouterTest {
    @Test
    public void requestBackToRecordedModeWhileASwitchIsQueuedIsApplied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LayoutRouter router = new LayoutRouter(new FastLayoutCard(context), new FastLayoutPrompt(context), null);

        // Both requests come from a loader thread, so both switches wait for the UI thread.
        Thread loader = new Thread(() -> {
            router.routerTo(LayoutMode.PROMPT_LOADING);
            router.routerTo(LayoutMode.DEFAULT);
        });
        loader.start();
        loader.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(LayoutMode.DEFAULT, router.getCurrentMode());
    }
}
