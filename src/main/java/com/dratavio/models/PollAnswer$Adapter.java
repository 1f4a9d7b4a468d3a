/*
 * Maps PollAnswer objects to and from rows of the poll_answers SQLite table for DBFlow. It binds
 * fields to the compiled insert statement or to ContentValues, reads them back from a Cursor, and
 * builds the id-based where clause. The boolean expired goes through DBFlow's Boolean type
 * converter in both directions. save, insert and update first save the answer's response list from
 * getPolls, and delete first deletes that list, before handing the answer itself to the base
 * adapter. Loading a row also calls getPolls, so each loaded answer queries its responses by the
 * id just read.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class PollAnswer$Adapter extends ModelAdapter<PollAnswer> {
  public PollAnswer$Adapter() {
  }

  public final Class<PollAnswer> getModelClass() {
    return PollAnswer.class;
  }

  public final void bindToStatement(SQLiteStatement sqLiteStatement,
                                    PollAnswer model) {
    // Indexes 1 to 3 match the three placeholders of getInsertStatementQuery; id is left out so
    // SQLite assigns it.
    sqLiteStatement.bindLong(1, model.unixTime);
    // The converter's database value is cast to Integer, and a null result binds SQL NULL at index
    // 2.
    Object dbValue = FlowManager
        .getTypeConverterForClass(Boolean.class).getDBValue(model
            .expired);
    if(dbValue != null) {
      sqLiteStatement.bindLong(2, ((Integer)dbValue).intValue());
    } else {
      sqLiteStatement.bindNull(2);
    }

    sqLiteStatement.bindLong(3, model.pollContainerId);
  }

  public final void bindToContentValues(ContentValues contentValues,
                                        PollAnswer model) {
    // Unlike bindToInsertValues this includes id, so the values describe a row that already has an
    // identity.
    contentValues.put("id", Long.valueOf(model.id));
    contentValues.put("unix_time", Long.valueOf(model.unixTime));
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class)
        .getDBValue(model.expired);
    if(dbValue != null) {
      contentValues.put("expired", (Integer)dbValue);
    } else {
      contentValues.putNull("expired");
    }

    contentValues.put("poll_container_id", Long.valueOf(model.pollContainerId));
  }

  public final void bindToInsertValues(ContentValues contentValues,
                                       PollAnswer model) {
    contentValues.put("unix_time", Long.valueOf(model.unixTime));
    Object dbValue = FlowManager
        .getTypeConverterForClass(Boolean.class).getDBValue(model
            .expired);
    if(dbValue != null) {
      contentValues.put("expired", (Integer)dbValue);
    } else {
      contentValues.putNull("expired");
    }

    contentValues.put("poll_container_id", Long.valueOf(model.pollContainerId));
  }

  public final boolean exists(PollAnswer model) {
    // AUTOINCREMENT ids start at 1, so the default 0 of an unsaved object means no row exists yet.
    return model.id > 0L;
  }

  public final void loadFromCursor(Cursor cursor,
                                   PollAnswer model) {
    // Each column is read only when the cursor contains it; otherwise the field keeps its current
    // value, so a partial projection leaves the other fields untouched.
    model.id = cursor.getColumnIndex("id") != -1?cursor.getLong(cursor.getColumnIndex("id")):model.id;
    model.unixTime = cursor.getColumnIndex("unix_time") != -1?cursor.getLong(cursor.getColumnIndex("unix_time")):model.unixTime;
    if(cursor.getColumnIndex("expired") != -1) {
      // The stored integer is turned back into a Boolean by the same converter that wrote it.
      model.expired = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(cursor.getColumnIndex("expired")))).booleanValue();
    }

    model.pollContainerId = cursor.getColumnIndex("poll_container_id") != -1?cursor.getLong(cursor.getColumnIndex("poll_container_id")):model.pollContainerId;
    // Fills the cached pollResponses right after loading, using the id just read; if the list is
    // already set, no query runs.
    model.getPolls();
  }

  public final void updateAutoIncrement(PollAnswer model,
                                        long id) {
    // Receives the row id SQLite generated for the insert, so later exists checks and where
    // clauses see it.
    model.id = id;
  }

  public final long getAutoIncrementingId(PollAnswer model) {
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<PollAnswer> getPrimaryModelWhere(PollAnswer model) {
    return new ConditionQueryBuilder<>(PollAnswer.class, Condition.column("id").is(model.id));
  }

  public final void delete(PollAnswer model) {
    (new DeleteModelListTransaction(ProcessModelInfo.withModels(model.getPolls()))).onExecute();
    model.pollResponses = null;
    super.delete(model);
  }

  public final void save(PollAnswer model) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(model.getPolls()))).onExecute();
    super.save(model);
  }

  public final void insert(PollAnswer model) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(model.getPolls()))).onExecute();
    super.insert(model);
  }

  public final void update(PollAnswer model) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(model.getPolls()))).onExecute();
    super.update(model);
  }

  public final PollAnswer newInstance() {
    return new PollAnswer();
  }

  public final ConditionQueryBuilder<PollAnswer> createPrimaryModelWhere() {
    // Same condition as getPrimaryModelWhere but with a "?" placeholder instead of a concrete id.
    return new ConditionQueryBuilder<>(PollAnswer.class, Condition.column("id").is("?"));
  }

  public final String getCreationQuery() {
    // expired is stored as INTEGER because the Boolean converter writes integers.
    return "CREATE TABLE IF NOT EXISTS `poll_answers`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `unix_time` INTEGER, `expired` INTEGER, `poll_container_id` INTEGER);";
  }

  protected final String getInsertStatementQuery() {
    // The column order here fixes the bind indexes 1 to 3 used in bindToStatement.
    return "INSERT INTO `poll_answers` (`UNIX_TIME`, `EXPIRED`, `POLL_CONTAINER_ID`) VALUES (?, ?, ?)";
  }

  public String getTableName() {
    return "poll_answers";
  }
}
