// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.builder.SQLCondition;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of a Select or Delete, from which its WHERE clause is built.
 */
public class From<T extends Model> {

    final boolean delete;

    final Class<T> table;

    From(boolean delete, Class<T> table) {
        this.delete = delete;
        this.table = table;
    }

    public Where<T> where() {
        return new Where<>(this);
    }

    /**
     * A raw clause whose "?"s take the args in order.
     */
    public Where<T> where(String clause, Object... args) {
        return where().and(clause, args);
    }

    public Where<T> where(SQLCondition... conditions) {
        return where(new ConditionQueryBuilder<>(table, conditions));
    }

    public Where<T> where(ConditionQueryBuilder<T> conditions) {
        List<Object> args = new ArrayList<>();
        return where().and(conditions.getQuery(args), args.toArray());
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
