/*
 * Maps PollResponse objects to and from rows of the poll_responses table. Inserts bind only
 * poll_id, choice_id and poll_answer_id, so SQLite's autoincrement picks the id, and
 * updateAutoIncrement stores it back on the object. The linked PollAnswer is kept as a
 * ForeignKeyContainer; only its "id" entry is written or read, as poll_answer_id. Whether a row
 * exists is judged from the id alone, with no query.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

public final class PollResponse$Adapter extends ModelAdapter<PollResponse> {
  public PollResponse$Adapter() {
  }

  public final Class<PollResponse> getModelClass() {
    return PollResponse.class;
  }

  public final String getTableName() {
    return "poll_responses";
  }

  /**
   * `id` is left out so the AUTOINCREMENT column picks it. The order here fixes bind positions 1
   * to 3 in bindToStatement.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `poll_responses` (`POLL_ID`, `CHOICE_ID`, `poll_answer_id`) VALUES (?, ?, ?)";
  }

  public final PollResponse newInstance() {
    return new PollResponse();
  }

  /**
   * Fills the three placeholders of the insert query in order. Position 3 becomes NULL either when
   * no answer is linked or when the linked container has no "id" entry.
   */
  public final void bindToStatement(SQLiteStatement statement, PollResponse response) {
    statement.bindLong(1, response.pollId);
    statement.bindLong(2, response.choiceId);
    if(response.mPollAnswer != null) {
      if(((Long)response.mPollAnswer.getValue("id")) != null) {
        statement.bindLong(3, ((Long)response.mPollAnswer.getValue("id")).longValue());
      } else {
        statement.bindNull(3);
      }
    } else {
      statement.bindNull(3);
    }

  }

  /**
   * Unlike bindToInsertValues, this includes `id`, so the values can target an existing row; the
   * foreign key gets the same null rules as bindToStatement.
   */
  public final void bindToContentValues(ContentValues values, PollResponse response) {
    values.put("id", Long.valueOf(response.id));
    values.put("poll_id", Long.valueOf(response.pollId));
    values.put("choice_id", Long.valueOf(response.choiceId));
    if(response.mPollAnswer != null) {
      if(((Long)response.mPollAnswer.getValue("id")) != null) {
        values.put("poll_answer_id", (Long)response.mPollAnswer.getValue("id"));
      } else {
        values.putNull("poll_answer_id");
      }
    } else {
      values.putNull("poll_answer_id");
    }

  }

  /**
   * Leaves out `id` so an insert through these values still lets autoincrement assign it.
   */
  public final void bindToInsertValues(ContentValues values, PollResponse response) {
    values.put("poll_id", Long.valueOf(response.pollId));
    values.put("choice_id", Long.valueOf(response.choiceId));
    if(response.mPollAnswer != null) {
      if(((Long)response.mPollAnswer.getValue("id")) != null) {
        values.put("poll_answer_id", (Long)response.mPollAnswer.getValue("id"));
      } else {
        values.putNull("poll_answer_id");
      }
    } else {
      values.putNull("poll_answer_id");
    }

  }

  /**
   * Autoincrement ids start at 1, so the default 0 of a fresh object means "never inserted". A row
   * deleted elsewhere still counts as existing while the field keeps its id.
   */
  public final boolean exists(PollResponse response) {
    return response.id > 0L;
  }

  public final void loadFromCursor(Cursor cursor, PollResponse response) {
    // Each column is read only if the cursor has it, so a partial projection leaves the other
    // fields at their current values.
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      response.id = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("poll_id");
    if(columnIndex != -1) {
      response.pollId = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("choice_id");
    if(columnIndex != -1) {
      response.choiceId = cursor.getLong(columnIndex);
    }

    // Only the foreign key is loaded; the answer itself stays a stub
    columnIndex = cursor.getColumnIndex("poll_answer_id");
    // A NULL foreign key leaves mPollAnswer untouched, which is null on an object from
    // newInstance.
    if(columnIndex != -1 && !cursor.isNull(columnIndex)) {
      response.mPollAnswer = new ForeignKeyContainer(PollAnswer.class);
      response.mPollAnswer.put("id", cursor.getLong(columnIndex));
    }

  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Called with the new row id after an insert, so later updates and deletes match that row.
   */
  public final void updateAutoIncrement(PollResponse response, long id) {
    response.id = id;
  }

  public final long getAutoIncrementingId(PollResponse response) {
    return response.id;
  }

  public final ConditionQueryBuilder<PollResponse> getPrimaryModelWhere(PollResponse response) {
    return new ConditionQueryBuilder<PollResponse>(PollResponse.class, new Condition[]{Condition.column("id").is(response.id)});
  }

  /**
   * Builds the same id condition as getPrimaryModelWhere, but with a placeholder instead of a
   * concrete id.
   */
  public final ConditionQueryBuilder<PollResponse> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<PollResponse>(PollResponse.class, new Condition[]{Condition.column("id").is("?")});
  }

  public final String getCreationQuery() {
    // The referenced table name comes from FlowManager each time, so it follows PollAnswer's
    // registered table name instead of a fixed string.
    return String.format("CREATE TABLE IF NOT EXISTS `poll_responses`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `poll_id` INTEGER, `choice_id` INTEGER,  `poll_answer_id` INTEGER, FOREIGN KEY(`poll_answer_id`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );", new Object[]{FlowManager.getTableName(PollAnswer.class)});
  }
}
