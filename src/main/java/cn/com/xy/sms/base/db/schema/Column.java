/*
 * Describes one column for a CREATE TABLE statement, configured by chained builder calls and
 * rendered by buildSQL; a new column is nullable, not a primary key, and has no default.
 */
package cn.com.xy.sms.base.db.schema;

public class Column {
    protected String defaultValue;
    protected String name;
    protected boolean nullable;
    protected boolean primaryKey;
    protected String type;

    public Column(String name, String type) {
        this.primaryKey = false;
        this.nullable = true;
        this.name = name;
        this.type = type;
    }

    public String buildSQL() {
        // The default is always quoted as a string literal. For example,
        // Column("name","TEXT").notNull().defaultValue("x") renders as name TEXT  NOT NULL
        // DEFAULT 'x'.
        return this.name + " " + this.type + " " + (this.primaryKey ? "PRIMARY KEY " : "") + (this.nullable ? "" : " NOT NULL ") + (this.defaultValue == null ? "" : " DEFAULT '" + this.defaultValue + "'");
    }

    public Column defaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPrimaryKey() {
        return this.primaryKey;
    }

    public Column notNull() {
        this.nullable = false;
        return this;
    }

    /**
     * Clears any earlier default, but a later defaultValue call sets it again, so call order
     * decides the output.
     */
    public Column primaryKey() {
        this.defaultValue = null;
        this.primaryKey = true;
        return this;
    }
}
