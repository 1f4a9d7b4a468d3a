/*
 * DBFlow container adapter that maps polls columns to and from a ModelContainer, a keyed value
 * map, instead of Poll fields. mColumnMap records each column's Java type for getClassForColumn.
 * Values are read with getValue and cast to Long or String, and null checks turn missing values
 * into SQL NULL. toModel converts a filled container into a Poll.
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

/**
 * This is generated code. Please do not modify
 */
public final class Poll$Container extends ModelContainerAdapter<Poll> {
  @Override
  public final Class<?> getClassForColumn(String columnName) {
    return this.mColumnMap.get(columnName);
  }

  /**
   * Filled in the constructor; a lookup for any other column name returns null.
   */
  private final Map<String,Class<?>> mColumnMap = new HashMap<>();
  public Poll$Container() {
    mColumnMap.put("local_id", long.class);
    mColumnMap.put("id", long.class);
    mColumnMap.put("description", String.class);
    mColumnMap.put("poll_container_id", long.class);
  }

  public final Class<Poll> getModelClass() {
    return Poll.class;
  }

  public String getTableName() {
    return "polls";
  }

  /**
   * Uses the same positions as the insert query: id, description, poll_container_id. local_id is
   * not bound, so the database assigns it.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, ModelContainer<Poll,?> container) {
    if(container.getValue("id") != null) {
      sqLiteStatement.bindLong(1, (Long) container.getValue("id"));
    } else {
      sqLiteStatement.bindNull(1);
    }
    if(container.getValue("description") != null) {
      sqLiteStatement.bindString(2, (String) container.getValue("description"));
    } else {
      sqLiteStatement.bindNull(2);
    }
    if(container.getValue("poll_container_id") != null) {
      sqLiteStatement.bindLong(3, (Long) container.getValue("poll_container_id"));
    } else {
      sqLiteStatement.bindNull(3);
    }
  }

  /**
   * Includes local_id; bindToInsertValues below writes the same values minus local_id.
   */
  public void bindToContentValues(ContentValues contentValues, ModelContainer<Poll,?> container) {
    if(container.getValue("local_id") != null) {
      contentValues.put("local_id", (Long) container.getValue("local_id"));
    } else {
      contentValues.putNull("local_id");
    }
    if(container.getValue("id") != null) {
      contentValues.put("id", (Long) container.getValue("id"));
    } else {
      contentValues.putNull("id");
    }
    if(container.getValue("description") != null) {
      contentValues.put("description", (String) container.getValue("description"));
    } else {
      contentValues.putNull("description");
    }
    if(container.getValue("poll_container_id") != null) {
      contentValues.put("poll_container_id", (Long) container.getValue("poll_container_id"));
    } else {
      contentValues.putNull("poll_container_id");
    }
  }

  public void bindToInsertValues(ContentValues contentValues, ModelContainer<Poll,?> container) {
    if(container.getValue("id") != null) {
      contentValues.put("id", (Long) container.getValue("id"));
    } else {
      contentValues.putNull("id");
    }
    if(container.getValue("description") != null) {
      contentValues.put("description", (String) container.getValue("description"));
    } else {
      contentValues.putNull("description");
    }
    if(container.getValue("poll_container_id") != null) {
      contentValues.put("poll_container_id", (Long) container.getValue("poll_container_id"));
    } else {
      contentValues.putNull("poll_container_id");
    }
  }

  /**
   * A positive local_id means the row is already stored.
   */
  public boolean exists(ModelContainer<Poll,?> container) {
    return (Long) container.getValue("local_id") > 0;
  }

  /**
   * Columns missing from the cursor are skipped, which leaves earlier container entries unchanged.
   * A NULL description is stored as a null entry.
   */
  public void loadFromCursor(Cursor cursor, ModelContainer<Poll,?> container) {
    if (cursor.getColumnIndex("local_id") != -1) {
      container.put("local_id", cursor.getLong(cursor.getColumnIndex("local_id")));
    }
    if (cursor.getColumnIndex("id") != -1) {
      container.put("id", cursor.getLong(cursor.getColumnIndex("id")));
    }
    if (cursor.getColumnIndex("description") != -1) {
      if(cursor.isNull(cursor.getColumnIndex("description"))) {
          container.put("description", null);
      } else {
          container.put("description", cursor.getString(cursor.getColumnIndex("description")));
      }
    }
    if (cursor.getColumnIndex("poll_container_id") != -1) {
      container.put("poll_container_id", cursor.getLong(cursor.getColumnIndex("poll_container_id")));
    }
  }

  /**
   * Writes the generated row id into the container under local_id.
   */
  public void updateAutoIncrement(ModelContainer<Poll,?> container, long id) {
      container.put("local_id", id);
  }

  public long getAutoIncrementingId(ModelContainer<Poll,?> container) {
      return (Long) container.getValue("local_id");
  }

  /**
   * Matches the row whose local_id equals the container's value.
   */
  public ConditionQueryBuilder<Poll> getPrimaryModelWhere(ModelContainer<Poll,?> container) {
    return new ConditionQueryBuilder<Poll>(Poll.class, Condition.column("local_id").is(container.getValue("local_id")));
  }

  /**
   * Copies only non-null entries, so absent keys keep the Poll defaults of 0 for the longs and
   * null for description. For example, a container holding only id 7 gives a Poll with id 7 and
   * localId 0.
   */
  public Poll toModel(ModelContainer<Poll,?> container) {
    Poll poll = new Poll();
    if(container.getValue("local_id") != null) {
      poll.localId = (Long) container.getValue("local_id");
    }
    if(container.getValue("id") != null) {
      poll.id = (Long) container.getValue("id");
    }
    if(container.getValue("description") != null) {
      poll.description = (String) container.getValue("description");
    }
    if(container.getValue("poll_container_id") != null) {
      poll.pollContainerId = (Long) container.getValue("poll_container_id");
    }
    return poll;
  }
}
