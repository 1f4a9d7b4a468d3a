// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql.builder;

import java.util.List;

/**
 * One condition of a WHERE clause.
 */
public interface SQLCondition {

    /**
     * Appends this condition with "?" for its value to the query, and its value to args.
     */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
