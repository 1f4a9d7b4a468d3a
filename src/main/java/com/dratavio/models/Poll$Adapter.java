/*
 * DBFlow model adapter binding Poll fields to the polls table. It supplies the table schema and
 * the insert SQL, binds fields to statements and content values, reads rows back from cursors and
 * keys rows by the autoincrement local_id. Its save, insert, update and delete first process the
 * poll's choices through getChoices, so the Choice rows are written or removed together with the
 * poll.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.runtime.transaction.process.DeleteModelListTransaction;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.runtime.transaction.process.SaveModelTransaction;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * This is generated code. Please do not modify
 */
public final class Poll$Adapter extends ModelAdapter<Poll> {
  public final String getTableName() {
    return "polls";
  }

  public final Class<Poll> getModelClass() {
    return Poll.class;
  }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `polls` (`ID`, `DESCRIPTION`, `POLL_CONTAINER_ID`) VALUES (?, ?, ?)";
  }

  /**
   * Binding positions 1 to 3 follow the column order of the insert query. local_id is left out so
   * SQLite assigns it, and a null description is bound as SQL NULL.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, Poll model) {
    sqLiteStatement.bindLong(1,model.id);
    if(model.description != null) {
      sqLiteStatement.bindString(2, model.description);
    } else {
      sqLiteStatement.bindNull(2);
    }
    sqLiteStatement.bindLong(3,model.pollContainerId);
  }

  /**
   * Writes the full row values including local_id, unlike bindToInsertValues below, which omits
   * it.
   */
  public void bindToContentValues(ContentValues contentValues, Poll model) {
    contentValues.put("local_id",model.localId);
    contentValues.put("id",model.id);
    if(model.description != null) {
      contentValues.put("description", model.description);
    } else {
      contentValues.putNull("description");
    }
    contentValues.put("poll_container_id",model.pollContainerId);
  }

  public void bindToInsertValues(ContentValues contentValues, Poll model) {
    contentValues.put("id",model.id);
    if(model.description != null) {
      contentValues.put("description", model.description);
    } else {
      contentValues.putNull("description");
    }
    contentValues.put("poll_container_id",model.pollContainerId);
  }

  public Poll newInstance() {
    return new Poll();
  }

  /**
   * A row counts as stored once local_id is positive; a new Poll has 0.
   */
  public boolean exists(Poll model) {
    return model.localId > 0;
  }

  /**
   * Each column is read only if the cursor contains it, so a partial projection leaves the other
   * fields as they were. A NULL description becomes null.
   */
  public void loadFromCursor(Cursor cursor, Poll model) {
    if (cursor.getColumnIndex("local_id") != -1) {
      model.localId = cursor.getLong(cursor.getColumnIndex("local_id"));
    }
    if (cursor.getColumnIndex("id") != -1) {
      model.id = cursor.getLong(cursor.getColumnIndex("id"));
    }
    if (cursor.getColumnIndex("description") != -1) {
      if(cursor.isNull(cursor.getColumnIndex("description"))) {
          model.description = null;
      } else {
          model.description = cursor.getString(cursor.getColumnIndex("description"));
      }
    }
    if (cursor.getColumnIndex("poll_container_id") != -1) {
      model.pollContainerId = cursor.getLong(cursor.getColumnIndex("poll_container_id"));
    }
  }

  /**
   * Receives the generated row id and stores it as local_id.
   */
  public void updateAutoIncrement(Poll model, long id) {
      model.localId = id;
  }

  public long getAutoIncrementingId(Poll model) {
      return model.localId;
  }

  public String getAutoIncrementingColumnName() {
      return "local_id";
  }

  public ConditionQueryBuilder<Poll> getPrimaryModelWhere(Poll model) {
    return new ConditionQueryBuilder<Poll>(Poll.class, Condition.column("local_id").is(model.localId));
  }

  /**
   * Template condition with a ? placeholder in place of a concrete local_id.
   */
  public ConditionQueryBuilder<Poll> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Poll>(Poll.class, Condition.column("local_id").is("?"));
  }

  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `polls`(`local_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `description` TEXT, `poll_container_id` INTEGER);";
  }

  /**
   * Choices from getChoices are deleted before the poll row; getChoices queries by poll id when
   * the list is null or empty. The list is then cleared so the poll holds no removed rows.
   */
  public final void delete(Poll model) {
    new DeleteModelListTransaction<Choice>(ProcessModelInfo.withModels(model.getChoices())).onExecute();
    model.choices = null;
    super.delete(model);
  }

  /**
   * Choices are saved before the poll row itself, and insert and update below follow the same
   * order.
   */
  public final void save(Poll model) {
    new SaveModelTransaction<Choice>(ProcessModelInfo.withModels(model.getChoices())).onExecute();
    super.save(model);
  }

  public final void insert(Poll model) {
    new SaveModelTransaction<Choice>(ProcessModelInfo.withModels(model.getChoices())).onExecute();
    super.insert(model);
  }

  public final void update(Poll model) {
    new SaveModelTransaction<Choice>(ProcessModelInfo.withModels(model.getChoices())).onExecute();
    super.update(model);
  }
}
