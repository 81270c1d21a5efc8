/*
 * Holds the eight fields that describe one click on a list component and turns them into two log
 * forms. log gives a pipe-separated line, which toString also returns, and translate gives a JSON
 * string. Subclasses in this package call both methods and extend the output, so the field order
 * here fixes the tail of their lines. parse does nothing, so an instance is filled only through
 * the constructor.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.harecord;

import com.huawei.hms.network.networkkit.api.Qk0;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.common.io.Loggable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Record implements Loggable {

    private static final long serialVersionUID = 1864021055647059915L;

    // 组件类型
    @LogNote(order = 1, value = "组件类型", version = "1")
    private String type;

    // 标题
    @LogNote(order = 2, value = "标题", version = "1")
    private String title;

    // 处于列表数据第几行
    @LogNote(order = 3, value = "处于列表数据第几行", version = "1")
    private String line;

    // 此组件中的第几个元素
    @LogNote(order = 4, value = "此组件中的第几个元素", version = "1")
    private String index;

    // 点击区域
    @LogNote(order = 5, value = "点击区域", version = "1")
    private String clickArea;

    // 点击处的文本
    @LogNote(order = 6, value = "点击处的文本", version = "1")
    private String clickText;

    // 跳转动作
    @LogNote(order = 7, value = "跳转动作", version = "1")
    private String act;

    // 跳转参数
    @LogNote(order = 8, value = "跳转参数", version = "1")
    private String param;

    /**
     * Leaves every field null, so log then prints "null" in each of the eight slots.
     */
    public Record() {
    }

    public Record(String type, String title, String line, String index, String clickArea, String clickText, String act,
                  String param) {
        this.type = type;
        this.title = title;
        this.line = line;
        this.index = index;
        this.clickArea = clickArea;
        this.clickText = clickText;
        this.act = act;
        this.param = param;
    }

    @Override
    public void parse(String data) {
        // do nothing
    }

    @Override
    public String log() {
        // Fields follow LogNote order 1 to 8. For example, type "banner", line "2" and the rest
        // null give banner|null|2|null|null|null|null|null.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s|%s|%s", this.type, this.title, this.line, this.index,
                this.clickArea, this.clickText, this.act, this.param);
    }

    @Override
    public String toString() {
        return log();
    }

    @Override
    public String translate() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", this.type);
            object.put("title", this.title);
            object.put("line", this.line);
            object.put("index", this.index);
            object.put("clickArea", this.clickArea);
            object.put("clickText", this.clickText);
            object.put("act", this.act);
            object.put("param", this.param);
        } catch (JSONException e) {
            // On failure the keys already put are kept, and the partial object is still returned
            // below.
            Qk0.a().d("translate Record error:JSONException");
        }
        return object.toString();
    }
}
