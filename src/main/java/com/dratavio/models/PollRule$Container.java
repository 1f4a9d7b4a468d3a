/*
 * Does the same mapping as PollRule$Adapter for the rules table, but for ModelContainer objects
 * that hold column values in a keyed map. Each bind method writes SQL NULL for a missing entry.
 * exists queries the table by the stored id, and getCachingId gives that id for caching. Unlike
 * the model adapter, nothing here loads or saves the rule's conditions, so a rule built by toModel
 * has a null conditions list until getConditions is called.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class PollRule$Container extends ModelContainerAdapter<PollRule> {
  private final Map<String, Class<?>> columnMap = new HashMap();

  public PollRule$Container() {
    // Both columns are long, the only types getClassForColumn can return. Any other name gives
    // null.
    this.columnMap.put("id", Long.TYPE);
    this.columnMap.put("poll_container_id", Long.TYPE);
  }

  public final Class<?> getClassForColumn(String columnName) {
    return this.columnMap.get(columnName);
  }

  public final Class<PollRule> getModelClass() {
    return PollRule.class;
  }

  public final String getTableName() {
    return "rules";
  }

  public final boolean hasCachingId() {
    return true;
  }

  /**
   * Bind positions match the `(ID, POLL_CONTAINER_ID)` order of the insert query in
   * PollRule$Adapter. A missing id is bound as NULL.
   */
  public final void bindToStatement(SQLiteStatement statement, ModelContainer<PollRule, ?> container) {
    Long value = (Long)container.getValue("id");
    if(value != null) {
      statement.bindLong(1, value.longValue());
    } else {
      statement.bindNull(1);
    }

    value = (Long)container.getValue("poll_container_id");
    if(value != null) {
      statement.bindLong(2, value.longValue());
    } else {
      statement.bindNull(2);
    }

  }

  public final void bindToContentValues(ContentValues values, ModelContainer<PollRule, ?> container) {
    Long value = (Long)container.getValue("id");
    if(value != null) {
      values.put("id", value);
    } else {
      values.putNull("id");
    }

    value = (Long)container.getValue("poll_container_id");
    if(value != null) {
      values.put("poll_container_id", value);
    } else {
      values.putNull("poll_container_id");
    }

  }

  /**
   * Same as bindToContentValues, because the id is never generated and has to be part of every
   * insert.
   */
  public final void bindToInsertValues(ContentValues values, ModelContainer<PollRule, ?> container) {
    Long value = (Long)container.getValue("id");
    if(value != null) {
      values.put("id", value);
    } else {
      values.putNull("id");
    }

    value = (Long)container.getValue("poll_container_id");
    if(value != null) {
      values.put("poll_container_id", value);
    } else {
      values.putNull("poll_container_id");
    }

  }

  /**
   * The existence check runs a database query, since the id is not generated and its value can't
   * show whether the row is stored.
   */
  public final boolean exists(ModelContainer<PollRule, ?> container) {
    return new Select().from(PollRule.class).where(this.getPrimaryModelWhere(container)).hasData();
  }

  public final ConditionQueryBuilder<PollRule> getPrimaryModelWhere(ModelContainer<PollRule, ?> container) {
    return new ConditionQueryBuilder<PollRule>(PollRule.class, new Condition[]{Condition.column("id").is(container.getValue("id"))});
  }

  /**
   * Missing entries leave the field at 0, and conditions are not copied.
   */
  public final PollRule toModel(ModelContainer<PollRule, ?> container) {
    PollRule rule = new PollRule();
    Object value = container.getValue("id");
    if(value != null) {
      rule.id = ((Long)value).longValue();
    }

    value = container.getValue("poll_container_id");
    if(value != null) {
      rule.pollContainerId = ((Long)value).longValue();
    }

    return rule;
  }

  public final void loadFromCursor(Cursor cursor, ModelContainer<PollRule, ?> container) {
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      container.put("id", Long.valueOf(cursor.getLong(columnIndex)));
    }

    columnIndex = cursor.getColumnIndex("poll_container_id");
    if(columnIndex != -1) {
      container.put("poll_container_id", Long.valueOf(cursor.getLong(columnIndex)));
    }

  }

  /**
   * Returns the stored object as is, so a container without "id" gives null.
   */
  public final Object getCachingId(ModelContainer<PollRule, ?> container) {
    return container.getValue("id");
  }
}
