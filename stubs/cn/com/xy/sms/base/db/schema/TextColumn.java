// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.db.schema.TextColumn (vendor SDK, not served; the tree
// holds part of the SDK): a TEXT column.
package cn.com.xy.sms.base.db.schema;

public class TextColumn extends Column {
    public TextColumn(String name) {
        super(name, "TEXT");
    }
}
