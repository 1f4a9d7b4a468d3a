/*
 * Maps User objects to and from the `user` SQLite table for DBFlow's ModelAdapter. bindToStatement
 * fills the eleven ? placeholders of getInsertStatementQuery in column order. The two
 * ContentValues binders fill the same columns by name, and loadFromCursor copies a result row back
 * onto a User. getPrimaryModelWhere, exists and the caching methods all key on the id column,
 * which getCreationQuery declares as the primary key. The boolean isUserUpdated passes through the
 * Boolean type converter registered with FlowManager in both directions and is held as an Integer
 * in the database.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class User$Adapter extends ModelAdapter<User> {
  public final Class<User> getModelClass() {
    return User.class;
  }

  /**
   * Positions 1 to 11 must follow the column order in getInsertStatementQuery. The primitive id,
   * carrierId, balance and birthYear are bound directly. Each String field binds NULL when it is
   * null, so every position is set on each call and a reused statement keeps no value from an
   * earlier row.
   */
  public final void bindToStatement(SQLiteStatement statement, User user) {
    statement.bindLong(1, user.id);
    if(user.name != null) {
      statement.bindString(2, user.name);
    }
    else {
      statement.bindNull(2);
    }

    if(user.email != null) {
      statement.bindString(3, user.email);
    }
    else {
      statement.bindNull(3);
    }

    if(user.phone != null) {
      statement.bindString(4, user.phone);
    }
    else {
      statement.bindNull(4);
    }

    if(user.phoneAreaCode != null) {
      statement.bindString(5, user.phoneAreaCode);
    }
    else {
      statement.bindNull(5);
    }

    statement.bindLong(6, user.carrierId);
    if(user.token != null) {
      statement.bindString(7, user.token);
    }
    else {
      statement.bindNull(7);
    }

    statement.bindLong(8, user.balance);
    if(user.gender != null) {
      statement.bindString(9, user.gender);
    }
    else {
      statement.bindNull(9);
    }

    statement.bindLong(10, user.birthYear);
    // Boolean.valueOf boxes the field for the converter, and the result is cast to Integer, so the
    // registered converter must produce an Integer for this bind to work.
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(user.isUserUpdated));
    if(dbValue != null) {
      statement.bindLong(11, (Integer)dbValue);
    }
    else {
      statement.bindNull(11);
    }
  }

  /**
   * Writes the same eleven columns by name. Null Strings get an explicit NULL, so an update clears
   * the stored value instead of leaving it unchanged.
   */
  public final void bindToContentValues(ContentValues values, User user) {
    values.put("id", Long.valueOf(user.id));
    if(user.name != null) {
      values.put("name", user.name);
    }
    else {
      values.putNull("name");
    }

    if(user.email != null) {
      values.put("email", user.email);
    }
    else {
      values.putNull("email");
    }

    if(user.phone != null) {
      values.put("phone", user.phone);
    }
    else {
      values.putNull("phone");
    }

    if(user.phoneAreaCode != null) {
      values.put("phone_area_code", user.phoneAreaCode);
    }
    else {
      values.putNull("phone_area_code");
    }

    values.put("carrier_id", Long.valueOf(user.carrierId));
    if(user.token != null) {
      values.put("token", user.token);
    }
    else {
      values.putNull("token");
    }

    values.put("balance", Long.valueOf(user.balance));
    if(user.gender != null) {
      values.put("gender", user.gender);
    }
    else {
      values.putNull("gender");
    }

    values.put("birth_year", Integer.valueOf(user.birthYear));
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(user.isUserUpdated));
    if(dbValue != null) {
      values.put("is_user_updated", ((Integer)dbValue));
    }
    else {
      values.putNull("is_user_updated");
    }
  }

  /**
   * Carries the same content as bindToContentValues, including id, so an inserted row takes the
   * object's own id value.
   */
  public final void bindToInsertValues(ContentValues values, User user) {
    values.put("id", Long.valueOf(user.id));
    if(user.name != null) {
      values.put("name", user.name);
    }
    else {
      values.putNull("name");
    }

    if(user.email != null) {
      values.put("email", user.email);
    }
    else {
      values.putNull("email");
    }

    if(user.phone != null) {
      values.put("phone", user.phone);
    }
    else {
      values.putNull("phone");
    }

    if(user.phoneAreaCode != null) {
      values.put("phone_area_code", user.phoneAreaCode);
    }
    else {
      values.putNull("phone_area_code");
    }

    values.put("carrier_id", Long.valueOf(user.carrierId));
    if(user.token != null) {
      values.put("token", user.token);
    }
    else {
      values.putNull("token");
    }

    values.put("balance", Long.valueOf(user.balance));
    if(user.gender != null) {
      values.put("gender", user.gender);
    }
    else {
      values.putNull("gender");
    }

    values.put("birth_year", Integer.valueOf(user.birthYear));
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(user.isUserUpdated));
    if(dbValue != null) {
      values.put("is_user_updated", ((Integer)dbValue));
    }
    else {
      values.putNull("is_user_updated");
    }
  }

  /**
   * Runs a SELECT on `user` filtered by this user's id and reports whether any row came back. Only
   * id is compared, so the other fields may differ.
   */
  public final boolean exists(User user) {
    return new Select().from(User.class).where(this.getPrimaryModelWhere(user)).hasData();
  }

  /**
   * Each column is looked up by name and skipped when getColumnIndex returns -1, so a cursor with
   * fewer columns leaves the missing fields at their current values. String columns check isNull
   * first, so SQL NULL becomes a Java null.
   */
  public final void loadFromCursor(Cursor cursor, User user) {
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      user.id = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("name");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.name = null;
      }
      else {
        user.name = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("email");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.email = null;
      }
      else {
        user.email = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("phone");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.phone = null;
      }
      else {
        user.phone = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("phone_area_code");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.phoneAreaCode = null;
      }
      else {
        user.phoneAreaCode = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("carrier_id");
    if(columnIndex != -1) {
      user.carrierId = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("token");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.token = null;
      }
      else {
        user.token = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("balance");
    if(columnIndex != -1) {
      user.balance = cursor.getLong(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("gender");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        user.gender = null;
      }
      else {
        user.gender = cursor.getString(columnIndex);
      }
    }

    columnIndex = cursor.getColumnIndex("birth_year");
    if(columnIndex != -1) {
      user.birthYear = cursor.getInt(columnIndex);
    }

    columnIndex = cursor.getColumnIndex("is_user_updated");
    if(columnIndex != -1) {
      // Reads the stored integer, turns it back into a Boolean with the same converter the binders
      // use, then unboxes it into the primitive field.
      user.isUserUpdated = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(columnIndex)))).booleanValue();
    }
  }

  /**
   * The boxed id is the cache key. getCachingIdFromCursorIndex yields an equal Long when given the
   * index of the id column, so cached objects and cursor rows match.
   */
  public final Object getCachingId(User user) {
    return Long.valueOf(user.id);
  }

  public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return Long.valueOf(cursor.getLong(index));
  }

  /**
   * Builds `id = <value>` from the actual id; for example, id 42 gives a condition matching only
   * the row whose id is 42.
   */
  public final ConditionQueryBuilder getPrimaryModelWhere(User user) {
    return new ConditionQueryBuilder(User.class, new Condition[]{Condition.column("id").is(user.id)});
  }

  /**
   * Uses the literal "?" instead of a value, giving a condition whose id is bound later.
   */
  public final ConditionQueryBuilder createPrimaryModelWhere() {
    return new ConditionQueryBuilder(User.class, new Condition[]{Condition.column("id").is("?")});
  }

  public final User newInstance() {
    return new User();
  }

  public final String getCachingColumnName() {
    return "id";
  }

  /**
   * These column names must match the keys used in bindToContentValues and loadFromCursor. PRIMARY
   * KEY(`id`) makes id the single lookup column for exists and caching.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `user`(`id` INTEGER, `name` TEXT, `email` TEXT, `phone` TEXT, `phone_area_code` TEXT, `carrier_id` INTEGER, `token` TEXT, `balance` INTEGER, `gender` TEXT, `birth_year` INTEGER, `is_user_updated` INTEGER, PRIMARY KEY(`id`));";
  }

  /**
   * SQLite treats identifiers case-insensitively, so the upper-case names address the lower-case
   * columns created above. The column order fixes the bind positions used in bindToStatement.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `user` (`ID`, `NAME`, `EMAIL`, `PHONE`, `PHONE_AREA_CODE`, `CARRIER_ID`, `TOKEN`, `BALANCE`, `GENDER`, `BIRTH_YEAR`, `IS_USER_UPDATED`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  public final String getTableName() {
    return "user";
  }

  public final boolean hasCachingId() {
    return true;
  }
}
