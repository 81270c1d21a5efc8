// Stand-in for the NB data service SDK's com.huawei.nb.query.RawQuery (device data service SDK, not served): an SQL
// text run as given against the store named by from().
package com.huawei.nb.query;

public class RawQuery {
    private final String sql;

    private String database;

    private RawQuery(String sql) {
        this.sql = sql;
    }

    public static RawQuery select(String sql) {
        return new RawQuery(sql);
    }

    public RawQuery from(String database) {
        this.database = database;
        return this;
    }

    public String getSql() {
        return sql;
    }
}
