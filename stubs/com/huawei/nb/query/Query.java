// Stand-in for the NB data service SDK's com.huawei.nb.query.Query (device data service SDK, not served): selects the
// rows of a model class whose named fields equal a value or are null. Field names are checked against the class, and
// values are bound as parameters.
package com.huawei.nb.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    private final Class<?> modelClass;

    private final List<String> clauses = new ArrayList<>();

    private final List<String> args = new ArrayList<>();

    private Query(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    public static Query select(Class<?> modelClass) {
        return new Query(modelClass);
    }

    public Query equalTo(String field, Object value) {
        checkField(field);
        if (value == null) {
            return isNull(field);
        }
        clauses.add("\"" + field + "\" = ?");
        args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public Query isNull(String field) {
        checkField(field);
        clauses.add("\"" + field + "\" IS NULL");
        return this;
    }

    private void checkField(String field) {
        try {
            modelClass.getDeclaredField(field);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("no field " + field + " in " + modelClass.getSimpleName(), e);
        }
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public String getWhere() {
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
