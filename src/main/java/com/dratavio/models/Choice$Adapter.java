/*
 * Maps Choice objects to and from rows of the SQLite table "choices" for DBFlow. Writes go through
 * bindToStatement with the insert query, or through the two ContentValues binders, and reads copy
 * cursor columns back into a Choice in loadFromCursor. The local_id column is the auto-increment
 * primary key. Inserts leave it out so SQLite assigns it, updateAutoIncrement writes the new key
 * onto the model, and exists and both primary-key conditions depend on it.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Choice$Adapter extends ModelAdapter<Choice> {
  public Class<Choice> getModelClass() {
    return Choice.class;
  }

  public String getTableName() {
    return "choices";
  }

  public final Choice newInstance() {
    return new Choice();
  }

  /**
   * Positions 1 to 3 follow the column order in getInsertStatementQuery, so the two must change
   * together. local_id is not bound because the insert leaves it out.
   */
  public void bindToStatement(SQLiteStatement statement, Choice model) {
    statement.bindLong(1, model.id);
    if (model.description != null) statement.bindString(2, model.description);
    else statement.bindNull(2);
    statement.bindLong(3, model.pollId);
  }

  /**
   * Unlike bindToInsertValues, this also writes local_id, so the values carry the row's primary
   * key.
   */
  public void bindToContentValues(ContentValues values, Choice model) {
    values.put(Choice$Table.LOCAL_ID, model.localId);
    values.put(Choice$Table.ID, model.id);
    if (model.description != null) values.put(Choice$Table.DESCRIPTION, model.description);
    else values.putNull(Choice$Table.DESCRIPTION);
    values.put(Choice$Table.POLL_ID, model.pollId);
  }

  public void bindToInsertValues(ContentValues values, Choice model) {
    values.put(Choice$Table.ID, model.id);
    if (model.description != null) values.put(Choice$Table.DESCRIPTION, model.description);
    else values.putNull(Choice$Table.DESCRIPTION);
    values.put(Choice$Table.POLL_ID, model.pollId);
  }

  /**
   * A Choice whose localId is 0, the default for a new object, or negative counts as not yet
   * stored.
   */
  public boolean exists(Choice model) {
    return model.localId > 0;
  }

  /**
   * A column missing from the cursor (index -1) leaves that field as it was, so a partial
   * projection keeps earlier values. A SQL NULL description becomes null.
   */
  public void loadFromCursor(Cursor cursor, Choice model) {
    int col_local_id = cursor.getColumnIndex("local_id");
    if (col_local_id != -1) model.localId = cursor.getLong(col_local_id);
    int col_id = cursor.getColumnIndex("id");
    if (col_id != -1) model.id = cursor.getLong(col_id);
    int col_description = cursor.getColumnIndex("description");
    if (col_description != -1) {
      if(cursor.isNull(col_description)) {
        model.description = null;
      } else {
        model.description = cursor.getString(col_description);
      }
    }
    int col_poll_id = cursor.getColumnIndex("poll_id");
    if (col_poll_id != -1) model.pollId = cursor.getLong(col_poll_id);
  }

  public String getAutoIncrementingColumnName() {
    return "local_id";
  }

  public void updateAutoIncrement(Choice model, long id) {
    model.localId = id;
  }

  public long getAutoIncrementingId(Choice model) {
    return model.localId;
  }

  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `choices`(`local_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `description` TEXT, `poll_id` INTEGER);"; }

  protected final String getInsertStatementQuery() {
    return "INSERT INTO `choices` (`ID`, `DESCRIPTION`, `POLL_ID`) VALUES (?, ?, ?)"; }

  public ConditionQueryBuilder<Choice> getPrimaryModelWhere(Choice model) {
    return new ConditionQueryBuilder<>(Choice.class, Condition.column("local_id").is(model.localId)); }

  /**
   * Built with the literal "?" in place of a localId, unlike getPrimaryModelWhere, which uses the
   * model's own value.
   */
  public ConditionQueryBuilder<Choice> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Choice.class, Condition.column("local_id").is("?")); }

}
