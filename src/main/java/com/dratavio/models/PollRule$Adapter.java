/*
 * Maps PollRule objects to the rules table, where the id is set by the caller and is not
 * autoincremented. That is why exists runs a SELECT by id instead of testing the value. Rules are
 * cached by id. Every save, update and insert first writes the rule's PollCondition list, and
 * delete removes that list first. Loading a rule from a cursor also queries its conditions, so
 * every loaded rule arrives with its list filled.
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
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class PollRule$Adapter extends ModelAdapter<PollRule> {
  public PollRule$Adapter() {
  }

  public final Class<PollRule> getModelClass() {
    return PollRule.class;
  }

  public final String getTableName() {
    return "rules";
  }

  /**
   * Caching is turned on and keyed by the `id` column, through getCachingId and
   * getCachingIdFromCursorIndex.
   */
  public final boolean hasCachingId() {
    return true;
  }

  public final String getCachingColumnName() {
    return "id";
  }

  protected final String getInsertStatementQuery() {
    // Unlike poll_responses, the id is bound explicitly, because the table has no AUTOINCREMENT.
    return "INSERT INTO `rules` (`ID`, `POLL_CONTAINER_ID`) VALUES (?, ?)";
  }

  public final PollRule newInstance() {
    return new PollRule();
  }

  public final void bindToStatement(SQLiteStatement statement, PollRule rule) {
    statement.bindLong(1, rule.id);
    statement.bindLong(2, rule.pollContainerId);
  }

  public final void bindToContentValues(ContentValues values, PollRule rule) {
    values.put("id", Long.valueOf(rule.id));
    values.put("poll_container_id", Long.valueOf(rule.pollContainerId));
  }

  public final void bindToInsertValues(ContentValues values, PollRule rule) {
    values.put("id", Long.valueOf(rule.id));
    values.put("poll_container_id", Long.valueOf(rule.pollContainerId));
  }

  /**
   * Needed because an explicit id can be nonzero before the row is stored. It costs one query per
   * call.
   */
  public final boolean exists(PollRule rule) {
    return new Select().from(PollRule.class).where(this.getPrimaryModelWhere(rule)).hasData();
  }

  public final void loadFromCursor(Cursor cursor, PollRule rule) {
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      rule.id = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("poll_container_id");
    if(columnIndex != -1) {
      rule.pollContainerId = cursor.getLong(columnIndex);
    }

    // Has to come after `id` is set, since getConditions selects conditions by rule_id equal to
    // this id.
    rule.getConditions();
  }

  public final Object getCachingId(PollRule rule) {
    return Long.valueOf(rule.id);
  }

  /**
   * Reads the id from the given column index as a long, to match the Long from getCachingId.
   */
  public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return Long.valueOf(cursor.getLong(index));
  }

  public final ConditionQueryBuilder<PollRule> getPrimaryModelWhere(PollRule rule) {
    return new ConditionQueryBuilder<PollRule>(PollRule.class, new Condition[]{Condition.column("id").is(rule.id)});
  }

  public final ConditionQueryBuilder<PollRule> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<PollRule>(PollRule.class, new Condition[]{Condition.column("id").is("?")});
  }

  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `rules`(`id` INTEGER, `poll_container_id` INTEGER, PRIMARY KEY(`id`));";
  }

  /**
   * The conditions are saved before the rule row. getConditions may first query the database if
   * the list is null or empty.
   */
  public final void save(PollRule rule) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(rule.getConditions()))).onExecute();
    super.save(rule);
  }

  /**
   * Conditions are deleted first. The list is then cleared, so a later getConditions call queries
   * the database again.
   */
  public final void delete(PollRule rule) {
    (new DeleteModelListTransaction(ProcessModelInfo.withModels(rule.getConditions()))).onExecute();
    rule.conditions = null;
    super.delete(rule);
  }

  public final void update(PollRule rule) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(rule.getConditions()))).onExecute();
    super.update(rule);
  }

  public final void insert(PollRule rule) {
    (new SaveModelTransaction(ProcessModelInfo.withModels(rule.getConditions()))).onExecute();
    super.insert(rule);
  }
}
