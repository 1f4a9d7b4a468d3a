// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Delete;

/**
 * Base of the generated adapters: writes and deletes one model's row through the SQL and
 * bindings that each adapter supplies.
 */
public abstract class ModelAdapter<T extends Model> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToStatement(SQLiteStatement statement, T model);

    public abstract void bindToContentValues(ContentValues contentValues, T model);

    public abstract void bindToInsertValues(ContentValues contentValues, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model);

    /**
     * The condition that matches this model's row, with its primary key value(s).
     */
    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    public abstract T newInstance();

    /**
     * The primary key condition with "?" in place of the values.
     */
    protected abstract ConditionQueryBuilder<T> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    protected abstract String getInsertStatementQuery();

    /**
     * Updates the row when the model exists, else inserts it. Subclasses that override
     * insert/update and save do their extra work once: this calls neither override.
     */
    public void save(T model) {
        if (exists(model)) {
            updateRow(model);
        } else {
            insertRow(model);
        }
    }

    public void insert(T model) {
        insertRow(model);
    }

    public void update(T model) {
        updateRow(model);
    }

    public void delete(T model) {
        new Delete().from(getModelClass()).where(getPrimaryModelWhere(model)).query();
        updateAutoIncrement(model, 0);
    }

    private void insertRow(T model) {
        SQLiteStatement statement = FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase()
                .compileStatement(getInsertStatementQuery());
        try {
            bindToStatement(statement, model);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    private void updateRow(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        SqlUtils.update(getModelClass(), getTableName(), values, getPrimaryModelWhere(model));
    }

    /**
     * Receives the row id of an insert (0 after a delete); a table without an auto-incrementing
     * key ignores it.
     */
    public void updateAutoIncrement(T model, long id) {
    }

    public long getAutoIncrementingId(T model) {
        return 0;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public boolean hasCachingId() {
        return false;
    }

    public String getCachingColumnName() {
        return null;
    }

    public Object getCachingId(T model) {
        return null;
    }

    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        return null;
    }
}
