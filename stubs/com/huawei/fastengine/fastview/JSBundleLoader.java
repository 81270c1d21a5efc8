// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.JSBundleLoader (engine SDK, not served): the
// app's source of a card's widget info and script.
package com.huawei.fastengine.fastview;

public abstract class JSBundleLoader {
    private final String bundlePath;

    public JSBundleLoader(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public abstract WidgetInfo loadWidget();

    public abstract String getScript(WidgetInfo widgetInfo);

    public abstract void execute(Runnable task);
}
