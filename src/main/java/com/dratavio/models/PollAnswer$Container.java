/*
 * Performs the same poll_answers mapping as the model adapter, but against a ModelContainer that
 * holds values by column name instead of against a PollAnswer object. Write paths fetch each value
 * by its column key, cast it, and bind SQL NULL when the key is absent. loadFromCursor and toModel
 * move values between a cursor, the container and a new PollAnswer, converting expired between its
 * stored integer and a Boolean. The constructor fills columnMap, which getClassForColumn reads to
 * report each column's Java type. Unlike the model adapter, nothing here touches the response
 * list.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class PollAnswer$Container extends ModelContainerAdapter<PollAnswer> {
  /**
   * Column name to Java type, filled once in the constructor; an unknown column name returns null.
   */
  private final Map<String, Class<?>> columnMap;

  public final Class<?> getClassForColumn(String column) {
    return this.columnMap.get(column);
  }

  public Class<PollAnswer> getModelClass() {
    return PollAnswer.class;
  }

  public void bindToStatement(SQLiteStatement sqLiteStatement,
                              ModelContainer<PollAnswer, ?> modelContainer) {
    // Numeric values must be held as Long in the container for this cast; a missing value binds
    // NULL at the same index.
    Long value = (Long)modelContainer.getValue("unix_time");
    if(value != null) {
      sqLiteStatement.bindLong(1, value.longValue());
    } else {
      sqLiteStatement.bindNull(1);
    }

    // The container holds expired as a Boolean; the converter output is cast to Integer before
    // binding.
    Object dbValue = FlowManager
        .getTypeConverterForClass(Boolean.class).getDBValue(modelContainer
            .getValue("expired"));
    if(dbValue != null) {
      sqLiteStatement.bindLong(2, ((Integer)dbValue).intValue());
    } else {
      sqLiteStatement.bindNull(2);
    }

    value = (Long)modelContainer.getValue("poll_container_id");
    if(value != null) {
      sqLiteStatement.bindLong(3, value.longValue());
    } else {
      sqLiteStatement.bindNull(3);
    }

  }

  public void bindToContentValues(ContentValues contentValues,
                                  ModelContainer<PollAnswer, ?> modelContainer) {
    // id is included here, unlike the insert values below, so the result can target an existing
    // row.
    Long value = (Long)modelContainer.getValue("id");
    if(value != null) {
      contentValues.put("id", value);
    } else {
      contentValues.putNull("id");
    }

    value = (Long)modelContainer.getValue("unix_time");
    if(value != null) {
      contentValues.put("unix_time", value);
    } else {
      contentValues.putNull("unix_time");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class)
        .getDBValue(modelContainer.getValue("expired"));
    if(dbValue != null) {
      contentValues.put("expired", (Integer)dbValue);
    } else {
      contentValues.putNull("expired");
    }

    value = (Long)modelContainer.getValue("poll_container_id");
    if(value != null) {
      contentValues.put("poll_container_id", value);
    } else {
      contentValues.putNull("poll_container_id");
    }

  }

  /**
   * Leaves out id so the AUTOINCREMENT column gets a fresh value.
   */
  public void bindToInsertValues(ContentValues contentValues,
                                 ModelContainer<PollAnswer, ?> modelContainer) {
    Long value = (Long)modelContainer.getValue("unix_time");
    if(value != null) {
      contentValues.put("unix_time", value);
    } else {
      contentValues.putNull("unix_time");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class)
        .getDBValue(modelContainer.getValue("expired"));
    if(dbValue != null) {
      contentValues.put("expired", (Integer)dbValue);
    } else {
      contentValues.putNull("expired");
    }

    value = (Long)modelContainer.getValue("poll_container_id");
    if(value != null) {
      contentValues.put("poll_container_id", value);
    } else {
      contentValues.putNull("poll_container_id");
    }

  }

  public boolean exists(ModelContainer<PollAnswer, ?> modelContainer) {
    // As in the model adapter, a positive id means the row has been saved.
    return ((Long)modelContainer.getValue("id")).longValue() > 0L;
  }

  public ConditionQueryBuilder<PollAnswer> getPrimaryModelWhere(ModelContainer<PollAnswer, ?> modelContainer) {
    // Matches on whatever object the container holds under "id", passed through unchanged.
    return new ConditionQueryBuilder<>(PollAnswer.class, Condition.column("id").is(modelContainer.getValue("id")));
  }

  /**
   * Keys missing from the container leave PollAnswer defaults; for example a container holding
   * only unix_time = 5 yields id 0, expired false and pollContainerId 0.
   */
  public PollAnswer toModel(ModelContainer<PollAnswer, ?> modelContainer) {
    PollAnswer pollAnswer = new PollAnswer();
    Object value = modelContainer.getValue("id");
    if(value != null) {
      pollAnswer.id = ((Long)value).longValue();
    }

    value = modelContainer.getValue("unix_time");
    if(value != null) {
      pollAnswer.unixTime = ((Long)value).longValue();
    }

    value = modelContainer.getValue("expired");
    if(value != null) {
      // Expects the model form (Boolean), which is what loadFromCursor stores, not the integer
      // kept in the database.
      pollAnswer.expired = ((Boolean)value).booleanValue();
    }

    value = modelContainer.getValue("poll_container_id");
    if(value != null) {
      pollAnswer.pollContainerId = ((Long)value).longValue();
    }

    return pollAnswer;
  }

  public void loadFromCursor(Cursor cursor,
                             ModelContainer<PollAnswer, ?> modelContainer) {
    // Only columns present in the cursor are put; keys for absent columns keep their previous
    // values.
    if(cursor.getColumnIndex("id") != -1) {
      modelContainer.put("id", cursor.getLong(cursor.getColumnIndex("id")));
    }

    if(cursor.getColumnIndex("unix_time") != -1) {
      modelContainer.put("unix_time", cursor.getLong(cursor.getColumnIndex("unix_time")));
    }

    if(cursor.getColumnIndex("expired") != -1) {
      // The stored integer is converted to Boolean before it is put, so the container always holds
      // model types.
      modelContainer.put("expired", (Boolean)FlowManager.getTypeConverterForClass(Boolean.class)
          .getModelValue(cursor.getInt(cursor.getColumnIndex("expired"))));
    }

    if(cursor.getColumnIndex("poll_container_id") != -1) {
      modelContainer.put("poll_container_id", cursor.getLong(cursor.getColumnIndex("poll_container_id")));
    }

  }

  public void updateAutoIncrement(ModelContainer<PollAnswer, ?> modelContainer,
                                  long id) {
    // Stores the generated row id under "id", where exists and getAutoIncrementingId read it.
    modelContainer.put("id", id);
  }

  public long getAutoIncrementingId(ModelContainer<PollAnswer, ?> modelContainer) {
    return ((Long)modelContainer.getValue("id")).longValue();
  }

  public String getTableName() {
    return "poll_answers";
  }

  public PollAnswer$Container() {
    this.columnMap = new HashMap<>();
    // Long.TYPE and Boolean.TYPE are the primitive classes, matching PollAnswer's primitive
    // fields.
    this.columnMap.put("id", Long.TYPE);
    this.columnMap.put("unix_time", Long.TYPE);
    this.columnMap.put("expired", Boolean.TYPE);
    this.columnMap.put("poll_container_id", Long.TYPE);
  }
}
