/*
 * Supplies the fast engine with a script held in memory, together with widget info. loadWidget
 * fills a missing id or name with the host package name. getScript returns the constructor's
 * script whatever widget is asked for. Engine tasks run on one thread pool shared by every loader
 * instance.
 */
package com.huawei.fastviewsdk.framework.render;

import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.utils.StringUtils;

/**
 * js自渲染，js表达式脚本加载
 */
public class JsBundleLoaderImpl extends JSBundleLoader {

    private static final ThreadExecutor EXECUTOR = new ThreadExecutor(1, 10, "JsBundleThreadPool");

    private String script;

    private WidgetInfo mWidgetInfo;


    public JsBundleLoaderImpl(String js, WidgetInfo widgetInfo) {
        super(null);
        this.script = js;
        this.mWidgetInfo = widgetInfo;
    }

    @Override
    public WidgetInfo loadWidget() {
        if (this.mWidgetInfo == null) {
            this.mWidgetInfo = new WidgetInfo();
        }
        if (StringUtils.isEmpty(mWidgetInfo.getId())) {
            mWidgetInfo.setId(getPackageName());
        }
        if (StringUtils.isEmpty(mWidgetInfo.getName())) {
            mWidgetInfo.setName(getPackageName());
        }
        return mWidgetInfo;
    }

    @Override
    public String getScript(WidgetInfo widgetInfo) {
        return script;
    }

    @Override
    public void execute(Runnable task) {
        EXECUTOR.submit(task);
    }

    private String getPackageName() {
        String packageName = FastViewSDKImpl.getInstance().getPackageName();
        // The SDK's configured package name is used first; when it is null, the Application's own
        // package name is used.
        return packageName != null ? packageName : FastViewSDKImpl.getInstance().getApplication().getPackageName();
    }
}
