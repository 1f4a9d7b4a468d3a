/*
 * Performs the same row mapping as the Adapter, but for a DBFlow ModelContainer, which holds
 * column values keyed by column name instead of PollCondition fields. Values are fetched by name
 * and cast to Long. A missing value binds as SQL NULL when writing, and leaves the field at its
 * default when converting to a model. toModel and loadFromCursor move data between the container,
 * a fresh PollCondition and a Cursor, while columnMap tells the library that each column holds a
 * long.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

// region Container Adapter
public final class PollCondition$Container extends ModelContainerAdapter<PollCondition> {
    /**
     * Column name to Java type; getClassForColumn returns null for a name not put here.
     */
    private final Map<String, Class<?>> columnMap = new HashMap<String, Class<?>>();

    public PollCondition$Container() {

        columnMap.put("id", long.class);

        columnMap.put("rule_id", long.class);

        columnMap.put("poll_id", long.class);

        columnMap.put("choice_id", long.class);

        columnMap.put("target", long.class);
    }

    @Override
    public final Class<?> getClassForColumn(String columnName) {
        return columnMap.get(columnName);
    }

    /**
     * Positions match the Adapter's insert query order; an absent value binds NULL rather than 0.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, ModelContainer<PollCondition, ?> model) {
        Object value;
        value = model.getValue("rule_id");
        if(value != null) {
            // The cast requires the container to hold a Long here; an Integer value would throw
            // ClassCastException.
            statement.bindLong(1, (Long) value);
        } else {
            statement.bindNull(1);
        }
        value = model.getValue("poll_id");
        if(value != null) {
            statement.bindLong(2, (Long) value);
        } else {
            statement.bindNull(2);
        }
        value = model.getValue("choice_id");
        if(value != null) {
            statement.bindLong(3, (Long) value);
        } else {
            statement.bindNull(3);
        }
        value = model.getValue("target");
        if(value != null) {
            statement.bindLong(4, (Long) value);
        } else {
            statement.bindNull(4);
        }
    }

    @Override
    public Class<PollCondition> getModelClass() {
        return PollCondition.class;
    }

    /**
     * Includes id, since these values serve for updates of an existing row.
     */
    @Override
    public void bindToContentValues(ContentValues values, ModelContainer<PollCondition, ?> model) {
        Object value;
        value = model.getValue("id");
        if(value != null) {
            values.put("id", (Long) value);
        } else {
            values.putNull("id");
        }
        value = model.getValue("rule_id");
        if(value != null) {
            values.put("rule_id", (Long) value);
        } else {
            values.putNull("rule_id");
        }
        value = model.getValue("poll_id");
        if(value != null) {
            values.put("poll_id", (Long) value);
        } else {
            values.putNull("poll_id");
        }
        value = model.getValue("choice_id");
        if(value != null) {
            values.put("choice_id", (Long) value);
        } else {
            values.putNull("choice_id");
        }
        value = model.getValue("target");
        if(value != null) {
            values.put("target", (Long) value);
        } else {
            values.putNull("target");
        }
    }

    /**
     * Leaves id out so SQLite generates it on insert.
     */
    @Override
    public void bindToInsertValues(ContentValues values, ModelContainer<PollCondition, ?> model) {
        Object value;
        value = model.getValue("rule_id");
        if(value != null) {
            values.put("rule_id", (Long) value);
        } else {
            values.putNull("rule_id");
        }
        value = model.getValue("poll_id");
        if(value != null) {
            values.put("poll_id", (Long) value);
        } else {
            values.putNull("poll_id");
        }
        value = model.getValue("choice_id");
        if(value != null) {
            values.put("choice_id", (Long) value);
        } else {
            values.putNull("choice_id");
        }
        value = model.getValue("target");
        if(value != null) {
            values.put("target", (Long) value);
        } else {
            values.putNull("target");
        }
    }

    /**
     * Any id of 0 or below counts as not yet saved, the same rule as the Adapter.
     */
    @Override
    public boolean exists(ModelContainer<PollCondition, ?> model) {
        return ((Long) model.getValue("id")) > 0;
    }

    /**
     * The where clause is built from whatever value the container holds under "id".
     */
    @Override
    public ConditionQueryBuilder<PollCondition> getPrimaryModelWhere(ModelContainer<PollCondition, ?> model) {
        return new ConditionQueryBuilder<>(PollCondition.class,
            Condition.column("id").is(model.getValue("id")));
    }

    /**
     * Builds a new PollCondition, leaving absent keys at 0. For example, a container holding only
     * poll_id=5 yields id 0, rule 0, poll 5, choice 0, target 0, and that model counts as unsaved.
     */
    @Override
    public PollCondition toModel(ModelContainer<PollCondition, ?> container) {
        PollCondition model = new PollCondition();
        Object value;
        value = container.getValue("id");
        if(value != null) {
            model.id = (Long) value;
        }
        value = container.getValue("rule_id");
        if(value != null) {
            model.ruleId = (Long) value;
        }
        value = container.getValue("poll_id");
        if(value != null) {
            model.pollId = (Long) value;
        }
        value = container.getValue("choice_id");
        if(value != null) {
            model.choiceId = (Long) value;
        }
        value = container.getValue("target");
        if(value != null) {
            model.target = (Long) value;
        }
        return model;
    }

    /**
     * Each column present in the cursor is read with getLong and stored boxed as Long, which is
     * the type the casts in the other methods expect. Columns the cursor lacks are not put.
     */
    @Override
    public void loadFromCursor(Cursor cursor, ModelContainer<PollCondition, ?> container) {
        int index;

        index = cursor.getColumnIndex("id");
        if(index != -1) {
            container.put("id", cursor.getLong(index));
        }

        index = cursor.getColumnIndex("rule_id");
        if(index != -1) {
            container.put("rule_id", cursor.getLong(index));
        }

        index = cursor.getColumnIndex("poll_id");
        if(index != -1) {
            container.put("poll_id", cursor.getLong(index));
        }

        index = cursor.getColumnIndex("choice_id");
        if(index != -1) {
            container.put("choice_id", cursor.getLong(index));
        }

        index = cursor.getColumnIndex("target");
        if(index != -1) {
            container.put("target", cursor.getLong(index));
        }
    }

    /**
     * The long is autoboxed to Long, so the later cast in getAutoIncrementingId succeeds.
     */
    @Override
    public void updateAutoIncrement(ModelContainer<PollCondition, ?> model, long id) {
        model.put("id", id);
    }

    @Override
    public long getAutoIncrementingId(ModelContainer<PollCondition, ?> model) {
        return ((Long) model.getValue("id"));
    }

    @Override
    public String getTableName() {
        return "condition";
    }
}
// endregion Container Adapter
