// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.sql;

import android.content.ContentValues;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL helpers of the stand-in: typed parameter binding and row updates.
 */
public class SqlUtils {

    /**
     * Binds each value to its "?" in order; a value whose class has a type converter (Boolean,
     * Date) is bound as the converter's database value.
     */
    @SuppressWarnings("unchecked")
    public static void bind(SQLiteProgram program, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            TypeConverter converter = value == null ? null : FlowManager.getTypeConverterForClass(value.getClass());
            if (converter != null) {
                value = converter.getDBValue(value);
            }
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }

    /**
     * Writes the values into the rows of the table that the where matches.
     */
    public static void update(Class<?> table, String tableName, ContentValues values, ConditionQueryBuilder<?> where) {
        StringBuilder sql = new StringBuilder("UPDATE `").append(tableName).append("` SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            sql.append(args.isEmpty() ? "`" : ", `").append(column).append("` = ?");
            args.add(values.get(column));
        }
        sql.append(" WHERE ").append(where.getQuery(args));
        SQLiteStatement statement = FlowManager.getDatabaseForTable(table).getWritableDatabase().compileStatement(sql.toString());
        try {
            bind(statement, args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
