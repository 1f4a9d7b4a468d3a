// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.SQLCondition;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Select or Delete with its WHERE clause; values are bound as parameters.
 */
public class Where<T extends Model> {

    private final From<T> from;

    private final StringBuilder clause = new StringBuilder();

    private final List<Object> args = new ArrayList<>();

    Where(From<T> from) {
        this.from = from;
    }

    Where<T> and(String sql, Object... values) {
        clause.append(clause.length() > 0 ? " AND (" : "(").append(sql).append(')');
        args.addAll(Arrays.asList(values));
        return this;
    }

    public Where<T> and(SQLCondition condition) {
        List<Object> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        condition.appendConditionToQuery(sql, values);
        return and(sql.toString(), values.toArray());
    }

    /**
     * Runs a Delete and returns null; a Select returns its cursor.
     */
    public Cursor query() {
        return query("");
    }

    public List<T> queryList() {
        return load(query(""));
    }

    /**
     * The first matching row, or null.
     */
    public T querySingle() {
        List<T> models = load(query(" LIMIT 1"));
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean hasData() {
        Cursor cursor = query(" LIMIT 1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(String limit) {
        String sql = (from.delete ? "DELETE FROM `" : "SELECT * FROM `") + FlowManager.getTableName(from.table) + "`"
                + (clause.length() > 0 ? " WHERE " + clause : "") + limit;
        SQLiteDatabase db = FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
        if (from.delete) {
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                SqlUtils.bind(statement, args);
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
            return null;
        }
        // The values reach SQLite as bound parameters, here and in the DELETE branch above, while
        // DBFlow 2.x writes each condition's escaped value into the SQL text itself.
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            SqlUtils.bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private List<T> load(Cursor cursor) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
