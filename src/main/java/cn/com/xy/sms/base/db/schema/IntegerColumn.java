/*
 * An INTEGER column that starts with default 0 and adds AUTOINCREMENT when it is also the primary
 * key.
 */
package cn.com.xy.sms.base.db.schema;

public class IntegerColumn extends Column {
    private boolean autoIncrement;

    public IntegerColumn(String name) {
        super(name, "INTEGER");
        this.autoIncrement = false;
        defaultValue(0);
    }

    public IntegerColumn autoIncrement() {
        this.defaultValue = null;
        this.autoIncrement = true;
        return this;
    }

    public String buildSQL() {
        // For example, IntegerColumn("id").primaryKey().autoIncrement() renders as id INTEGER
        // PRIMARY KEY  AUTOINCREMENT; without primaryKey() the keyword is dropped.
        return super.buildSQL() + " " + (this.primaryKey && this.autoIncrement ? "AUTOINCREMENT" : "");
    }

    public Column defaultValue(long defaultValue) {
        this.defaultValue = String.valueOf(defaultValue);
        return this;
    }
}
