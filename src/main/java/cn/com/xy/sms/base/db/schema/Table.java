/*
 * Holds a table schema as an ordered column list plus optional created_at and updated_at integer
 * columns, and uses it three ways. buildSQL renders a CREATE TABLE IF NOT EXISTS statement.
 * extract filters a JSON row down to known columns and stamps the timestamps. parse rebuilds the
 * column list from the DDL stored in sqlite_master. addColumn keeps primary keys at the front,
 * which getPrimaryKey relies on.
 */
package cn.com.xy.sms.base.db.schema;

import android.text.TextUtils;

import cn.com.xy.sms.base.db.DatabaseManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Table {
    /**
     * The timestamp columns are held separately and are not part of this list.
     */
    private LinkedList<Column> columns = new LinkedList();
    private Column createdAt;
    private String name;
    private Column updatedAt;

    public Table(String name) {
        this(name, true, true);
    }

    public Table(String name, boolean autoCreatedAt, boolean autoUpdatedAt) {
        this.name = name;
        if (autoCreatedAt) {
            this.createdAt = new IntegerColumn("created_at");
        }
        if (autoUpdatedAt) {
            this.updatedAt = new IntegerColumn("updated_at");
        }
    }

    public void addColumn(Column column) {
        if (column.isPrimaryKey()) {
            this.columns.addFirst(column);
        } else {
            this.columns.addLast(column);
        }
    }

    public String buildSQL() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS " + this.name + "(");
        boolean first = true;
        Iterator iterator = this.columns.iterator();
        while (iterator.hasNext()) {
            Column column = (Column) iterator.next();
            if (!first) {
                sql.append(",");
            }
            first = false;
            sql.append(column.buildSQL());
        }
        if (this.createdAt != null) {
            // Appended with a leading comma, which assumes at least one regular column was written
            // before it.
            sql.append(",").append(this.createdAt.buildSQL());
        }
        if (this.updatedAt != null) {
            sql.append(",").append(this.updatedAt.buildSQL());
        }
        sql.append(")");
        return sql.toString();
    }

    public JSONObject extract(JSONObject data) {
        return extract(data, true);
    }

    /**
     * When notNullCheck is true, absent columns get their default, and a null default leaves the
     * key out. When it is false, only columns present in data are copied. Primary keys are never
     * defaulted and are copied only if present. Values are copied as strings.
     */
    public JSONObject extract(JSONObject data, boolean notNullCheck) {
        JSONObject result = new JSONObject();
        if (data != null) {
            Iterator iterator = this.columns.iterator();
            while (iterator.hasNext()) {
                Column column = (Column) iterator.next();
                String columnName = column.getName();
                if (!column.isPrimaryKey() || data.has(columnName)) {
                    if (notNullCheck || data.has(columnName)) {
                        try {
                            if (!data.has(columnName)) {
                                result.put(columnName, column.defaultValue);
                            } else {
                                result.put(columnName, data.optString(columnName));
                            }
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            try {
                if (this.createdAt != null) {
                    // created_at is set to the current time on every call, updates included.
                    result.put("created_at", System.currentTimeMillis());
                }
                if (this.updatedAt != null) {
                    // The caller's updated_at is kept only when data also carries a
                    // special_updated_at key; otherwise the current time is used.
                    if (data.has("special_updated_at") && data.has("updated_at")) {
                        result.put("updated_at", data.optLong("updated_at"));
                    } else {
                        result.put("updated_at", System.currentTimeMillis());
                    }
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public String getName() {
        return this.name;
    }

    public String getPrimaryKey() {
        // An empty column list makes getFirst throw NoSuchElementException; a first column that is
        // not a primary key leads to the RuntimeException below.
        Column column = this.columns.getFirst();
        if (column.isPrimaryKey()) {
            return column.getName();
        }
        throw new RuntimeException("primary key does not exist");
    }

    public void parse(DatabaseManager dbManager) {
        JSONObject table = dbManager.single("sqlite_master", "name=? AND type='table'", getName());
        if (table != null) {
            String ddl = table.optString("sql");
            // Each match is the text between an opening parenthesis or comma and the next comma or
            // closing parenthesis. For CREATE TABLE t(id INTEGER PRIMARY KEY,name TEXT) this
            // yields id INTEGER PRIMARY KEY and name TEXT.
            Matcher m = Pattern.compile("([^,(]+)[,)]").matcher(ddl);
            while (m.find()) {
                String columnDef = m.group(1);
                if (!TextUtils.isEmpty(columnDef)) {
                    columnDef = columnDef.trim();
                    // The name is the text before the first space; a definition with no space
                    // makes indexOf return -1, and substring then throws.
                    String name = columnDef.substring(0, columnDef.indexOf(" "));
                    // Every parsed column becomes a TextColumn whatever its declared type; only
                    // the primary-key flag is carried over.
                    Column column = new TextColumn(name);
                    if (columnDef.contains("primary") || columnDef.contains("PRIMARY")) {
                        column.primaryKey();
                    }
                    addColumn(column);
                }
            }
        }
    }
}
