package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link ModelContainerAdapter} for {@link PollContainer}, working on a {@link ModelContainer} that gets saved into the DB.
 */
public final class PollContainer$Container extends ModelContainerAdapter<PollContainer> {
  /**
   * Stores the specific Java class reference for each column name.
   */
  private final Map<String,Class<?>> columnMap = new HashMap<>();

  /**
   * "rule" is keyed by field name, not by the rule_id column. loadFromCursor and toModel use the
   * same key.
   */
  public PollContainer$Container() {
    columnMap.put("local_id",long.class);
    columnMap.put("id",long.class);
    columnMap.put("time_to_live",long.class);
    columnMap.put("created_at",Date.class);
    columnMap.put("logo_url",String.class);
    columnMap.put("user_value",int.class);
    columnMap.put("title",String.class);
    columnMap.put("rule",PollRule.class);
  }

  /**
   * Returns the Java {@link Class} related to this column name.
   *
   * @param columnName The db column name.
   * @return The {@link Class} related to the column name.
   */
  @Override
  public final Class<?> getClassForColumn(String columnName) {
    return columnMap.get(columnName);
  }

  /**
   * @return The {@link PollContainer} class called for the ModelContainer.
   */
  @Override
  public Class<PollContainer> getModelClass() {
    return PollContainer.class;
  }

  /**
   * Binds a model to a statement
   *
   * @param statement The statement to bindToStatement.
   * @param model     The model to get items from.
   */
  @Override
  public void bindToStatement(SQLiteStatement statement,
      ModelContainer<PollContainer, ?> model) {
    // Each cast requires the container to hold exactly the boxed type listed in columnMap. Any
    // other boxed type, such as an Integer under "id", throws ClassCastException.
    Long id = (Long) model.getValue("id");
    if (id != null) {
      statement.bindLong(1, id);
    } else {
      statement.bindNull(1);
    }

    Long timeToLive = (Long) model.getValue("time_to_live");
    if (timeToLive != null) {
      statement.bindLong(2, timeToLive);
    } else {
      statement.bindNull(2);
    }

    // The date goes through the same converter as the adapter, so a null date becomes NULL.
    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("created_at"));
    if (dbValue != null) {
      statement.bindLong(3, (Long) dbValue);
    } else {
      statement.bindNull(3);
    }

    String logoUrl = (String) model.getValue("logo_url");
    if (logoUrl != null) {
      statement.bindString(4, logoUrl);
    } else {
      statement.bindNull(4);
    }

    Integer userValue = (Integer) model.getValue("user_value");
    if (userValue != null) {
      // The int column is bound with bindLong, a widening conversion.
      statement.bindLong(5, userValue);
    } else {
      statement.bindNull(5);
    }

    String title = (String) model.getValue("title");
    if (title != null) {
      statement.bindString(6, title);
    } else {
      statement.bindNull(6);
    }

    // The nested rule is saved before its id is read, so every bind also writes the rule row.
    ModelContainer ruleContainer = model.getInstance(model.getValue("rule"), PollRule.class);
    ruleContainer.save();

    if (ruleContainer.getValue("id") != null) {
      statement.bindLong(7, (Long) ruleContainer.getValue("id"));
    } else {
      statement.bindNull(7);
    }
  }

  /**
   * Binds a model to content values
   *
   * @param contentValues The content values to bindToStatement.
   * @param model         The model to get items from.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void bindToContentValues(ContentValues contentValues,
      ModelContainer<PollContainer, ?> model) {
    // Unlike bindToInsertValues, this writes local_id as well, and writes NULL when the container
    // has none.
    Long localId = (Long) model.getValue("local_id");
    if (localId != null) {
      contentValues.put("local_id", localId);
    } else {
      contentValues.putNull("local_id");
    }

    Long id = (Long) model.getValue("id");
    if (id != null) {
      contentValues.put("id", id);
    } else {
      contentValues.putNull("id");
    }

    Long timeToLive = (Long) model.getValue("time_to_live");
    if (timeToLive != null) {
      contentValues.put("time_to_live", timeToLive);
    } else {
      contentValues.putNull("time_to_live");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("created_at"));
    if (dbValue != null) {
      contentValues.put("created_at", (Long) dbValue);
    } else {
      contentValues.putNull("created_at");
    }

    String logoUrl = (String) model.getValue("logo_url");
    if (logoUrl != null) {
      contentValues.put("logo_url", logoUrl);
    } else {
      contentValues.putNull("logo_url");
    }

    Integer userValue = (Integer) model.getValue("user_value");
    if (userValue != null) {
      contentValues.put("user_value", userValue);
    } else {
      contentValues.putNull("user_value");
    }

    String title = (String) model.getValue("title");
    if (title != null) {
      contentValues.put("title", title);
    } else {
      contentValues.putNull("title");
    }

    // The rule is saved here too, before rule_id is filled.
    ModelContainer ruleContainer = model.getInstance(model.getValue("rule"), PollRule.class);
    ruleContainer.save();
    if (ruleContainer.getValue("id") != null) {
      contentValues.put("rule_id", (Long) ruleContainer.getValue("id"));
    } else {
      contentValues.putNull("rule_id");
    }
  }

  /**
   * Binds a model to insert values
   *
   * @param contentValues The content values to bindToStatement.
   * @param model         The model to get items from.
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues,
      ModelContainer<PollContainer, ?> model) {
    // local_id is left out so the database assigns it on insert.
    Long id = (Long) model.getValue("id");
    if (id != null) {
      contentValues.put("id", id);
    } else {
      contentValues.putNull("id");
    }

    Long timeToLive = (Long) model.getValue("time_to_live");
    if (timeToLive != null) {
      contentValues.put("time_to_live", timeToLive);
    } else {
      contentValues.putNull("time_to_live");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.getValue("created_at"));
    if (dbValue != null) {
      contentValues.put("created_at", (Long) dbValue);
    } else {
      contentValues.putNull("created_at");
    }

    String logoUrl = (String) model.getValue("logo_url");
    if (logoUrl != null) {
      contentValues.put("logo_url", logoUrl);
    } else {
      contentValues.putNull("logo_url");
    }

    Integer userValue = (Integer) model.getValue("user_value");
    if (userValue != null) {
      contentValues.put("user_value", userValue);
    } else {
      contentValues.putNull("user_value");
    }

    String title = (String) model.getValue("title");
    if (title != null) {
      contentValues.put("title", title);
    } else {
      contentValues.putNull("title");
    }

    // The rule is saved before its id is copied into rule_id.
    ModelContainer ruleContainer = model.getInstance(model.getValue("rule"), PollRule.class);
    ruleContainer.save();
    if (ruleContainer.getValue("id") != null) {
      contentValues.put("rule_id", (Long) ruleContainer.getValue("id"));
    } else {
      contentValues.putNull("rule_id");
    }
  }

  /**
   * @param model The model to check
   * @return True if the model already has a local id assigned by the DB.
   */
  @Override
  public boolean exists(ModelContainer<PollContainer, ?> model) {
    // Unboxing requires local_id to be present. A container without it throws NullPointerException
    // instead of returning false.
    return (Long) model.getValue("local_id") > 0;
  }

  /**
   * Returns a {@link ConditionQueryBuilder} matching the local id of the model.
   *
   * @param model The model to use
   * @return A new query builder
   */
  @Override
  public ConditionQueryBuilder<PollContainer> getPrimaryModelWhere(
      ModelContainer<PollContainer, ?> model) {
    // Matches on local_id only, as the adapter does.
    return new ConditionQueryBuilder<>(PollContainer.class,
        Condition.column("local_id").is(model.getValue("local_id")));
  }

  /**
   * @return A new instance of this object parsed from the model class.
   */
  @SuppressWarnings("unchecked")
  @Override
  public PollContainer toModel(ModelContainer<PollContainer, ?> model) {
    // A key missing from the container leaves the Java default: 0 for numbers, null for objects. A
    // missing created_at therefore makes the result count as expired.
    PollContainer pojo = new PollContainer();

    Object localId = model.getValue("local_id");
    if(localId != null) {
      pojo.localId = (Long) localId;
    }

    Object id = model.getValue("id");
    if(id != null) {
      pojo.id = (Long) id;
    }

    Object timeToLive = model.getValue("time_to_live");
    if(timeToLive != null) {
      pojo.timeToLive = (Long) timeToLive;
    }

    Object createdAt = model.getValue("created_at");
    if(createdAt != null) {
      pojo.createdAt = (Date) createdAt;
    }

    Object logoUrl = model.getValue("logo_url");
    if(logoUrl != null) {
      pojo.logoUrl = (String) logoUrl;
    }

    Object userValue = model.getValue("user_value");
    if(userValue != null) {
      pojo.userValue = (Integer) userValue;
    }

    Object title = model.getValue("title");
    if(title != null) {
      pojo.title = (String) title;
    }

    // The rule is converted through a nested container holding the data stored under "rule".
    ModelContainer ruleContainer = model.getInstance(model.getValue("rule"), PollRule.class);
    pojo.rule =  (PollRule) ruleContainer.toModel();


    return pojo;
  }

  /**
   * Loads the cursor values into the {@link ModelContainer}.
   *
   * @param cursor The cursor to load from.
   * @param model  The model to load into.
   */
  @Override
  public void loadFromCursor(Cursor cursor,
      ModelContainer<PollContainer, ?> model) {
    // Unlike the adapter, this loads no polls and runs no query for the rule. A column missing
    // from the cursor leaves its key unset.
    int index_localId= cursor.getColumnIndex("local_id");
    if(index_localId != -1) {
      model.put("local_id", cursor.getLong(index_localId));
    }

    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      model.put("id", cursor.getLong(index_id));
    }

    int index_timeToLive = cursor.getColumnIndex("time_to_live");
    if(index_timeToLive != -1) {
      model.put("time_to_live", cursor.getLong(index_timeToLive));
    }

    int index_createdAt= cursor.getColumnIndex("created_at");
    if(index_createdAt != -1) {
      if(cursor.isNull(index_createdAt)) {
        model.put("created_at", null);
      } else {
        model.put("created_at", (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_createdAt)));
      }
    }

    int index_logoUrl = cursor.getColumnIndex("logo_url");
    if(index_logoUrl != -1) {
      if(cursor.isNull(index_logoUrl)) {
        model.put("logo_url", null);
      } else {
        model.put("logo_url", cursor.getString(index_logoUrl));
      }
    }

    int index_userValue = cursor.getColumnIndex("user_value");
    if(index_userValue != -1) {
      model.put("user_value", cursor.getInt(index_userValue));
    }

    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1) {
      if(cursor.isNull(index_title)) {
        model.put("title", null);
      } else {
        model.put("title", cursor.getString(index_title));
      }
    }

    // Only the rule id is loaded; the rule itself is resolved later
    int index_ruleId = cursor.getColumnIndex("rule_id");
    if(index_ruleId != -1 && !cursor.isNull(index_ruleId)) {
      // The nested container is created from fresh data of the same kind as the parent's data.
      ModelContainer ruleContainer = model.getInstance(model.newDataInstance(), PollRule.class);
      ruleContainer.put("id", cursor.getLong(index_ruleId));
      model.put("rule", ruleContainer.getData());
    } else {
      // A NULL or absent rule_id stores an explicit null under "rule". A missing column for any
      // other field leaves its key unset.
      model.put("rule", null);
    }
  }

  /**
   * Updates the auto-incrementing primary key in this model object to the specified one.
   *
   * @param model The model to use.
   * @param id    The new id
   */
  @Override
  public void updateAutoIncrement(ModelContainer<PollContainer, ?> model, long id) {
    // Called with the id SQLite assigned after an insert.
    model.put("local_id", id);
  }

  /**
   * @param model The model to get the autoincrement value from.
   * @return The autoincrement long id.
   */
  @Override
  public long getAutoIncrementingId(ModelContainer<PollContainer, ?> model) {
    // Unboxing requires local_id to be present. A container without it throws
    // NullPointerException.
    return (Long) model.getValue("local_id");
  }

  /**
   * @return The table name for this {@link ModelContainer}.
   */
  @Override
  public String getTableName() {
    return "poll_container";
  }
}
