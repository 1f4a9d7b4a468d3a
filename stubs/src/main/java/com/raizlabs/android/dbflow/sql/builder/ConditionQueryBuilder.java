// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.List;

/**
 * Conditions on a table joined by AND.
 */
public class ConditionQueryBuilder<T extends Model> {

    private final SQLCondition[] conditions;

    public ConditionQueryBuilder(Class<T> table, SQLCondition... conditions) {
        this.conditions = conditions;
    }

    /**
     * The conditions as SQL with "?" for each value; the values are appended to args.
     */
    public String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder();
        for (SQLCondition condition : conditions) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            condition.appendConditionToQuery(query, args);
        }
        return query.toString();
    }
}
