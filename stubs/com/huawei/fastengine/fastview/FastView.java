// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.FastView (engine SDK, not served): the view a
// card renders into. No engine is here to run the card script, so render reports an exception to the instance's
// render listener.
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.widget.FrameLayout;

public class FastView extends FrameLayout {
    public FastView(Context context) {
        super(context);
    }

    public void render(FastViewInstance instance, String param) {
        if (instance != null && instance.getRenderListener() != null) {
            instance.getRenderListener().onException(instance, "-1", "fast app engine not available");
        }
    }
}
