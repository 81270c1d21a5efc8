// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.RenderListener (engine SDK, not served).
package com.huawei.fastengine.fastview;

import android.view.View;

public interface RenderListener {
    void onViewCreated(FastViewInstance instance, View view);

    void onRenderSuccess(FastViewInstance instance);

    void onRefreshSuccess(FastViewInstance instance);

    void onException(FastViewInstance instance, String code, String message);

    void onRoute(FastViewInstance instance, String route);
}
