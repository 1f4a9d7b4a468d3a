/*
 * Does the same mapping as PollResponse$Adapter for the poll_responses table, but for
 * ModelContainer objects, which hold column values in a keyed map instead of model fields. The
 * constructor builds a name-to-type map that getClassForColumn reads. The bind methods take each
 * value out of the container and write SQL NULL when it is missing. loadFromCursor fills a
 * container from a row. toModel turns one into a PollResponse, and the linked answer is always
 * kept as a nested container of its own.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class PollResponse$Container extends ModelContainerAdapter<PollResponse> {
  /**
   * Keys are column names, except "mPollAnswer", which is the field name. The answer is kept under
   * that key as nested data, not as the poll_answer_id column.
   */
  private final Map<String, Class<?>> columnMap = new HashMap();

  public PollResponse$Container() {
    this.columnMap.put("id", Long.TYPE);
    this.columnMap.put("poll_id", Long.TYPE);
    this.columnMap.put("choice_id", Long.TYPE);
    this.columnMap.put("mPollAnswer", PollAnswer.class);
  }

  /**
   * An unknown name returns null, as HashMap.get does.
   */
  public final Class<?> getClassForColumn(String columnName) {
    return this.columnMap.get(columnName);
  }

  public final Class<PollResponse> getModelClass() {
    return PollResponse.class;
  }

  public final String getTableName() {
    return "poll_responses";
  }

  /**
   * Bind positions 1 to 3 follow the column order of the insert query in PollResponse$Adapter. A
   * missing value becomes NULL instead of 0.
   */
  public final void bindToStatement(SQLiteStatement statement, ModelContainer<PollResponse, ?> container) {
    Long value = (Long)container.getValue("poll_id");
    if(value != null) {
      statement.bindLong(1, value.longValue());
    } else {
      statement.bindNull(1);
    }

    value = (Long)container.getValue("choice_id");
    if(value != null) {
      statement.bindLong(2, value.longValue());
    } else {
      statement.bindNull(2);
    }

    // The nested answer data is wrapped as a PollAnswer container so its own "id" entry gives the
    // foreign key value.
    ModelContainer instance = container.getInstance(container.getValue("mPollAnswer"), PollAnswer.class);
    if(instance.getValue("id") != null) {
      statement.bindLong(3, ((Long)instance.getValue("id")).longValue());
    } else {
      statement.bindNull(3);
    }

  }

  /**
   * Includes `id`, unlike bindToInsertValues, so these values can address an existing row.
   */
  public final void bindToContentValues(ContentValues values, ModelContainer<PollResponse, ?> container) {
    Long value = (Long)container.getValue("id");
    if(value != null) {
      values.put("id", value);
    } else {
      values.putNull("id");
    }

    value = (Long)container.getValue("poll_id");
    if(value != null) {
      values.put("poll_id", value);
    } else {
      values.putNull("poll_id");
    }

    value = (Long)container.getValue("choice_id");
    if(value != null) {
      values.put("choice_id", value);
    } else {
      values.putNull("choice_id");
    }

    ModelContainer instance = container.getInstance(container.getValue("mPollAnswer"), PollAnswer.class);
    if(instance.getValue("id") != null) {
      values.put("poll_answer_id", (Long)instance.getValue("id"));
    } else {
      values.putNull("poll_answer_id");
    }

  }

  /**
   * Leaves out `id` so autoincrement assigns it on insert.
   */
  public final void bindToInsertValues(ContentValues values, ModelContainer<PollResponse, ?> container) {
    Long value = (Long)container.getValue("poll_id");
    if(value != null) {
      values.put("poll_id", value);
    } else {
      values.putNull("poll_id");
    }

    value = (Long)container.getValue("choice_id");
    if(value != null) {
      values.put("choice_id", value);
    } else {
      values.putNull("choice_id");
    }

    ModelContainer instance = container.getInstance(container.getValue("mPollAnswer"), PollAnswer.class);
    if(instance.getValue("id") != null) {
      values.put("poll_answer_id", (Long)instance.getValue("id"));
    } else {
      values.putNull("poll_answer_id");
    }

  }

  /**
   * Same rule as the model adapter: a positive id means the row was already inserted. The cast
   * assumes "id" is held as a Long.
   */
  public final boolean exists(ModelContainer<PollResponse, ?> container) {
    return ((Long)container.getValue("id")).longValue() > 0L;
  }

  public final ConditionQueryBuilder<PollResponse> getPrimaryModelWhere(ModelContainer<PollResponse, ?> container) {
    // The condition uses whatever object is stored under "id", without converting it.
    return new ConditionQueryBuilder<PollResponse>(PollResponse.class, new Condition[]{Condition.column("id").is(container.getValue("id"))});
  }

  /**
   * Fields whose entries are missing keep the Java default of 0. For example, a container holding
   * only poll_id=7 yields id 0, so exists would treat the result as not yet inserted.
   */
  public final PollResponse toModel(ModelContainer<PollResponse, ?> container) {
    PollResponse response = new PollResponse();
    Object value = container.getValue("id");
    if(value != null) {
      response.id = ((Long)value).longValue();
    }

    value = container.getValue("poll_id");
    if(value != null) {
      response.pollId = ((Long)value).longValue();
    }

    value = container.getValue("choice_id");
    if(value != null) {
      response.choiceId = ((Long)value).longValue();
    }

    // The nested answer data is kept in its own container, the type of the field.
    response.mPollAnswer = (ForeignKeyContainer)container.getInstance(container.getValue("mPollAnswer"), PollAnswer.class);
    return response;
  }

  /**
   * Any column absent from the cursor leaves the container entry as it was.
   */
  public final void loadFromCursor(Cursor cursor, ModelContainer<PollResponse, ?> container) {
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      container.put("id", Long.valueOf(cursor.getLong(columnIndex)));
    }

    columnIndex = cursor.getColumnIndex("poll_id");
    if(columnIndex != -1) {
      container.put("poll_id", Long.valueOf(cursor.getLong(columnIndex)));
    }

    columnIndex = cursor.getColumnIndex("choice_id");
    if(columnIndex != -1) {
      container.put("choice_id", Long.valueOf(cursor.getLong(columnIndex)));
    }

    columnIndex = cursor.getColumnIndex("poll_answer_id");
    // For a non-null poll_answer_id, a new answer container holds only that id. Its raw data, not
    // the wrapper, is stored under "mPollAnswer", which is the form getInstance unwraps in the
    // bind methods.
    if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
      ModelContainer instance = container.getInstance(container.newDataInstance(), PollAnswer.class);
      instance.put("id", Long.valueOf(cursor.getLong(columnIndex)));
      container.put("mPollAnswer", instance.getData());
    } else {
      // Unlike the model adapter, a missing or NULL foreign key clears any earlier answer data.
      container.put("mPollAnswer", null);
    }

  }

  /**
   * Stores the id that the database generated, as a Long, to match the casts used when reading
   * "id".
   */
  public final void updateAutoIncrement(ModelContainer<PollResponse, ?> container, long id) {
    container.put("id", Long.valueOf(id));
  }

  public final long getAutoIncrementingId(ModelContainer<PollResponse, ?> container) {
    return ((Long)container.getValue("id")).longValue();
  }
}
