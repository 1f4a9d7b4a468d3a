// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), written from this app's callers.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Base of the generated container adapters: writes and deletes a ModelContainer's row through
 * the bindings that each adapter supplies.
 */
public abstract class ModelContainerAdapter<T extends Model> {

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract Class<?> getClassForColumn(String columnName);

    public abstract void bindToStatement(SQLiteStatement statement, ModelContainer<T, ?> container);

    public abstract void bindToContentValues(ContentValues contentValues, ModelContainer<T, ?> container);

    public abstract void bindToInsertValues(ContentValues contentValues, ModelContainer<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> container);

    public abstract boolean exists(ModelContainer<T, ?> container);

    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(ModelContainer<T, ?> container);

    public abstract T toModel(ModelContainer<T, ?> container);

    public void updateAutoIncrement(ModelContainer<T, ?> container, long id) {
    }

    public long getAutoIncrementingId(ModelContainer<T, ?> container) {
        return 0;
    }

    /**
     * This stub saves and deletes with no change notification, unlike DBFlow 2.x, which notifies
     * its registered content observers of each change.
     */
    public void save(ModelContainer<T, ?> container) {
        ContentValues values = new ContentValues();
        if (exists(container)) {
            bindToContentValues(values, container);
            SqlUtils.update(getModelClass(), getTableName(), values, getPrimaryModelWhere(container));
        } else {
            bindToInsertValues(values, container);
            updateAutoIncrement(container, FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase()
                    .insertOrThrow(getTableName(), null, values));
        }
    }

    public void delete(ModelContainer<T, ?> container) {
        new Delete().from(getModelClass()).where(getPrimaryModelWhere(container)).query();
        updateAutoIncrement(container, 0);
    }
}
