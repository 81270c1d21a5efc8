/*
 * Receives render callbacks from the fast engine for one card and turns them into layout switches
 * on a LayoutRouter. A successful render or refresh routes to the card layout. A render exception
 * routes to the render-failed prompt, except for the fetch-failure code, which leaves the layout
 * as it is. After destroy, no callback routes any more. setContext supplies the context used when
 * engine resources are reset.
 */
package com.huawei.fastviewsdk.framework.render;

import android.content.Context;
import android.view.View;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.fastviewsdk.utils.FastEngineResourcesUtil;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.text.MessageFormat;

/**
 * 轻应用界面渲染过程监听
 */
public class FastRenderListener implements RenderListener {

    private static final String TAG = "FastRenderListener";

    private static final String CODE_FETCH_EXCEPTION = "200";

    /**
     * Volatile so that a destroy() made on one thread is seen by callbacks running on another.
     */
    private volatile boolean destroyed = false;
    private final LayoutRouter manager;
    private Context context;
    private final String cardTag;

    public void setContext(Context context) {
        this.context = context;
    }

    public FastRenderListener(LayoutRouter manager, String cardTag) {
        this.manager = manager;
        this.cardTag = cardTag;
    }

    public void destroy() {
        Logger.d(TAG + cardTag, "Destroy this listener.");
        destroyed = true;
    }

    @Override
    public void onViewCreated(FastViewInstance instance, View view) {
        Logger.d(TAG + cardTag, "onViewCreated");
    }

    @Override
    public void onRenderSuccess(FastViewInstance instance) {
        Logger.i(TAG + cardTag, "onRenderSuccess");
        FastEngineResourcesUtil.resetSource(context);
        routeIfNotDestroyed(LayoutMode.CARD);
    }

    @Override
    public void onRefreshSuccess(FastViewInstance instance) {
        Logger.d(TAG + cardTag, "onRefreshSuccess");
        routeIfNotDestroyed(LayoutMode.CARD);
    }

    @Override
    public void onException(FastViewInstance instance, String code, String message) {
        Logger.d(TAG + cardTag, MessageFormat.format("Failed to render. [code={0}, message={1}]", code, message));
        // The message goes only to the debug log; the error log records the code alone.
        Logger.e(TAG + cardTag, MessageFormat.format("Failed to render. [code={0}]", code));
        FastEngineResourcesUtil.resetSource(context);
        // Example: code "200" is logged and returns without routing, so the router keeps its
        // current mode; any other code routes to PROMPT_RENDER_FAILED.
        if (StringUtils.equals(code, CODE_FETCH_EXCEPTION)) {
            Logger.d(TAG + cardTag, "fetch fail");
            return;
        }
        routeIfNotDestroyed(LayoutMode.PROMPT_RENDER_FAILED);
    }

    @Override
    public void onRoute(FastViewInstance instance, String route) {
        Logger.d(TAG + cardTag, "onRoute");
    }

    private void routeIfNotDestroyed(LayoutMode mode) {
        if (destroyed) {
            Logger.w(TAG + cardTag, "This listener has been already destroyed. No longer to route view.");
            return;
        }
        manager.routerTo(mode);
    }
}
