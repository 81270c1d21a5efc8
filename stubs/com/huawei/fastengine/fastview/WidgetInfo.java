// Stand-in for the quick-app engine API com.huawei.fastengine.fastview.WidgetInfo (engine SDK, not served).
package com.huawei.fastengine.fastview;

public class WidgetInfo {
    private String id;

    private String name;

    private FastAppInfo fastAppInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFastAppInfo(FastAppInfo fastAppInfo) {
        this.fastAppInfo = fastAppInfo;
    }
}
