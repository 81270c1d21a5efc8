/*
 * Records one collected web page for the qos group: the url, marked for URL encoding, and the
 * fetched content, marked for Base64. The void setters store their argument with no checks, so any
 * field that is never set stays null.
 */
package com.huawei.skytone.scaffold.log.model.behaviour;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "qos", type = "2", version = "1")
public class AlipayCollectLog extends AppLog {
    private static final long serialVersionUID = 826589835025753727L;
    @LogNote(order = 2, version = "1", value = "网页内容", encodeType = EncodeType.URL)
    private String url;
    @LogNote(order = 3, version = "1", value = "网络访问成功成功获取的内容", encodeType = EncodeType.BASE64)
    private String res;

    /**
     * Order 1 puts this constant ahead of url and res even though it is declared after them; its
     * value 2 mirrors type = "2" on the model annotation.
     */
    @LogNote(order = 1, version = "1", value = "恒为2,表示收集URL对应的页面内容")
    private final int type = 2;

    public void setRes(String res) {
        this.res = res;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AlipayCollectLog() {
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getRes() {
        return res;
    }
}
