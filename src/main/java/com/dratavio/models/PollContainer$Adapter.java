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
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * Maps PollContainer to poll_container. local_id is the SQLite-assigned key; id is the server id
 * and is not unique in the table.
 */
public final class PollContainer$Adapter extends ModelAdapter<PollContainer> {

  @Override
  public Class<PollContainer> getModelClass() {
    return PollContainer.class;
  }

  /**
   * Binds the model to the insert statement; the rule is saved first so its id can be referenced.
   *
   * @param model     The model we bind to the statement.
   * @param statement The statement we bind to.
   */
  @Override
  public final void bindToStatement(SQLiteStatement statement, PollContainer model) {
    // Positions 1 to 7 must follow the column order of getInsertStatementQuery. local_id is left
    // out so SQLite assigns it.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.timeToLive);
    // Dates are stored as Long through the Date type converter. A null date becomes NULL and reads
    // back as null, which isExpired treats as expired.
    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if(dbValue != null) {
      statement.bindLong(3, (Long) dbValue);
    } else {
      statement.bindNull(3);
    }
    if (model.logoUrl != null) {
      statement.bindString(4, model.logoUrl);
    } else {
      statement.bindNull(4);
    }

    statement.bindLong(5, model.userValue);
    if (model.title != null) {
      statement.bindString(6, model.title);
    } else {
      statement.bindNull(6);
    }

    // The rule is saved first so it has an id to store in rule_id. As a result, every bind also
    // writes the rule row.
    if(model.rule != null) {
      model.rule.save();
      if (Long.valueOf(model.rule.id) != null) {
        statement.bindLong(7, Long.valueOf(model.rule.id));
      } else {
        statement.bindNull(7);
      }
    } else {
      statement.bindNull(7);
    }
  }

  /**
   * Puts all columns of {@link PollContainer}, including the local id, into the specified {@link ContentValues}.
   *
   * @param contentValues The content values to fill.
   * @param model         The model to get values from.
   * @see #bindToInsertValues(ContentValues, PollContainer)
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues, PollContainer model) {
    // Unlike bindToInsertValues, this includes local_id, so the values can address an existing
    // row.
    contentValues.put("local_id", model.localId);
    contentValues.put("id", model.id);
    contentValues.put("time_to_live", model.timeToLive);
    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if (dbValue != null) {
      contentValues.put("created_at", (Long) dbValue);
    } else {
      contentValues.putNull("created_at");
    }

    if (model.logoUrl != null) {
      contentValues.put("logo_url", model.logoUrl);
    } else {
      contentValues.putNull("logo_url");
    }

    contentValues.put("user_value", model.userValue);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else {
      contentValues.putNull("title");
    }

    if(model.rule != null) {
      model.rule.save();
      if (Long.valueOf(model.rule.id) != null) {
        contentValues.put("rule_id", Long.valueOf(model.rule.id));
      } else {
        contentValues.putNull("rule_id");
      }
    } else {
      contentValues.putNull("rule_id");
    }
  }

  /**
   * Puts the insertable columns of {@link PollContainer} (all but the local id) into the specified {@link ContentValues}.
   *
   * @param contentValues The content values to fill.
   * @param model         The model to get values from.
   * @see #bindToContentValues(ContentValues, PollContainer)
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, PollContainer model) {
    contentValues.put("id", model.id);
    contentValues.put("time_to_live", model.timeToLive);
    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if (dbValue != null) {
      contentValues.put("created_at", (Long) dbValue);
    } else {
      contentValues.putNull("created_at");
    }

    if (model.logoUrl != null) {
      contentValues.put("logo_url", model.logoUrl);
    } else {
      contentValues.putNull("logo_url");
    }

    contentValues.put("user_value", model.userValue);
    if (model.title != null) {
      contentValues.put("title", model.title);
    } else {
      contentValues.putNull("title");
    }

    if(model.rule != null) {
      model.rule.save();
      if (Long.valueOf(model.rule.id) != null) {
        contentValues.put("rule_id", Long.valueOf(model.rule.id));
      } else {
        contentValues.putNull("rule_id");
      }
    } else {
      contentValues.putNull("rule_id");
    }
  }

  /**
   * @param model The model that is checked.
   * @return true if the model already has a local id assigned by the DB.
   */
  @Override
  public final boolean exists(PollContainer model) {
    // A fresh object with localId 0 is inserted. Any positive localId makes a save update the row
    // instead.
    return model.localId > 0;
  }

  /**
   * Load the object data described from the {@link Cursor} into this object.
   *
   * @param cursor The cursor to load from
   * @param model  The model to fill.
   */
  @Override
  public void loadFromCursor(Cursor cursor, PollContainer model) {
    // A column missing from the cursor leaves its field unchanged. Each row also runs one query
    // for its rule and one for its polls, so N rows cost up to 2N extra queries.
    int index_localId= cursor.getColumnIndex("local_id");
    if(index_localId != -1) {
      model.localId = cursor.getLong(index_localId);
    }
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_timeToLive = cursor.getColumnIndex("time_to_live");
    if(index_timeToLive != -1) {
      model.timeToLive = cursor.getLong(index_timeToLive);
    }
    int index_createdAt= cursor.getColumnIndex("created_at");
    if(index_createdAt != -1) {
      if(cursor.isNull(index_createdAt)) {
        model.createdAt = null;
      } else {
        model.createdAt = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_createdAt));
      }
    }
    int index_logoUrl = cursor.getColumnIndex("logo_url");
    if(index_logoUrl != -1) {
      if(cursor.isNull(index_logoUrl)) {
        model.logoUrl = null;
      } else {
        model.logoUrl = cursor.getString(index_logoUrl);
      }
    }
    int index_userValue = cursor.getColumnIndex("user_value");
    if(index_userValue != -1) {
      model.userValue = cursor.getInt(index_userValue);
    }
    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1) {
      if(cursor.isNull(index_title)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_title);
      }
    }
    // EAGER FETCH
    int index_ruleId = cursor.getColumnIndex("rule_id");

    // A NULL or absent rule_id leaves model.rule as it was, not reset to null.
    if(index_ruleId != -1 && !cursor.isNull(index_ruleId)) {
      model.rule = new Select()
              .from(PollRule.class)
              .where()
              .and(Condition.column("id").is(cursor.getLong(index_ruleId)))
              .querySingle();
    }

    // EAGER FETCH - POLLS
    model.getPolls();
  }

  /**
   * Updates the auto-incrementing primary key in this model object.
   *
   * @param model  The model to update the id on.
   * @param id The id to update.
   */
  @Override
  public void updateAutoIncrement(PollContainer model, long id) { model.localId = id; }

  /**
   * @param model The model to get the autoincrement primary key value.
   * @return The auto-incrementing long primary key id.
   */
  @Override
  public long getAutoIncrementingId(PollContainer model) { return model.localId; }

  /**
   * @param model The model to retrieve the primary key value from.
   * @return The conditions matching the local id of the model.
   */
  @Override
  public ConditionQueryBuilder<PollContainer> getPrimaryModelWhere(PollContainer model) {
    // Matches on local_id, not the server id, so a model whose localId is still 0 matches no row.
    return new ConditionQueryBuilder<>(PollContainer.class, Condition.column("local_id").is(model.localId));
  }

  @Override
  public ConditionQueryBuilder<PollContainer> createPrimaryModelWhere() {
    // "?" is the placeholder bound later with the local id.
    return new ConditionQueryBuilder<>(PollContainer.class, Condition.column("local_id").is("?"));
  }

  /**
   * @return The query used to create the table associated with this {@link ModelAdapter}.
   */
  @Override
  public String getCreationQuery() {
    // The rule foreign key has no cascade, which is why deleteById removes the rule and its
    // conditions by hand. No constraint stops two rows from sharing a server id.
    return String.format("CREATE TABLE IF NOT EXISTS `poll_container`(`local_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `time_to_live` INTEGER, `created_at` INTEGER, `logo_url` TEXT, `user_value` INTEGER, `title` TEXT,  `rule_id` INTEGER, FOREIGN KEY(`rule_id`) REFERENCES `%1s` (`id`) ON UPDATE NO ACTION ON DELETE NO ACTION );",
        FlowManager.getTableName(PollRule.class));
  }

  /**
   * Deletes the polls of the container along with it.
   */
  @Override
  public final void delete(PollContainer model) {
    // getPolls re-queries the DB when the cached list is empty, so the polls that are stored get
    // deleted even if none were loaded.
    new DeleteModelListTransaction<>(ProcessModelInfo.withModels( model.getPolls())).onExecute();
    // We should clear to avoid triggering again.
    model.polls = null;
    super.delete(model);
  }

  /**
   * The polls of the container are saved along with it.
   */
  @Override
  public final void save(PollContainer model) {
    // Polls link to the container by server id, so they can be saved before the container row has
    // a local id.
    new SaveModelTransaction<>(ProcessModelInfo.withModels( model.getPolls())).onExecute();
    super.save(model);
  }

  @Override
  public final void insert(PollContainer model) {
    // Polls are written first, as in save.
    new SaveModelTransaction<>(ProcessModelInfo.withModels( model.getPolls())).onExecute();
    super.insert(model);
  }

  @Override
  public final void update(PollContainer model) {
    // Polls are written first, as in save.
    new SaveModelTransaction<>(ProcessModelInfo.withModels( model.getPolls())).onExecute();
    super.update(model);
  }

  /**
   * @return A new instance of this model class.
   */
  @Override
  public final PollContainer newInstance() {
    return new PollContainer();
  }

  /**
   * @return The name of the database column that is auto-incrementing.
   */
  @Override
  public String getAutoIncrementingColumnName() { return "local_id"; }

  @Override
  protected final String getInsertStatementQuery() {
    // This column order fixes the bind positions in bindToStatement. SQLite matches column names
    // without regard to case.
    return "INSERT INTO `poll_container` (`ID`, `TIME_TO_LIVE`, `CREATED_AT`, `LOGO_URL`, `USER_VALUE`, `TITLE`, `rule_id`) VALUES (?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * @return The table name for this adapter.
   */
  @Override
  public final String getTableName() {
    return "poll_container";
  }

}
