/*
 * Maps the `user` table onto ModelContainer objects for DBFlow's ModelContainerAdapter; these
 * objects hold column values under column names instead of in User fields. loadFromCursor fills a
 * container from a row, the three binders read it back by column name into a statement or
 * ContentValues, and toModel turns it into a User. The boxed types that loadFromCursor stores
 * (Long, Integer, String, Boolean) are the ones the binders and toModel cast to. columnMap records
 * a type for each of the same columns. Every value is read straight from the container by key, and
 * a null result is handled the same way wherever it comes from.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class User$Container extends ModelContainerAdapter<User> {
  /**
   * Maps each column name to the Java type of that column. It is filled once in the constructor
   * and only read afterwards.
   */
  private final Map<String, Class<?>> columnMap;

  public User$Container() {
    super();
    this.columnMap = new HashMap<>();
    // Primitive class objects such as Long.TYPE match the primitive User fields, although the
    // container values themselves are boxed.
    this.columnMap.put("id", Long.TYPE);
    this.columnMap.put("name", String.class);
    this.columnMap.put("email", String.class);
    this.columnMap.put("phone", String.class);
    this.columnMap.put("phone_area_code", String.class);
    this.columnMap.put("carrier_id", Long.TYPE);
    this.columnMap.put("token", String.class);
    this.columnMap.put("balance", Long.TYPE);
    this.columnMap.put("gender", String.class);
    this.columnMap.put("birth_year", Integer.TYPE);
    this.columnMap.put("is_user_updated", Boolean.TYPE);
  }

  /**
   * Returns null for any name that is not one of the eleven columns registered in the constructor.
   */
  public final Class getClassForColumn(String columnName) {
    return this.columnMap.get(columnName);
  }

  public final Class getModelClass() {
    return User.class;
  }

  /**
   * Unlike in User$Adapter, id and the other numeric columns may come back null here and then bind
   * NULL. Each non-null value is cast to the boxed type that loadFromCursor stores, so a container
   * holding, say, an Integer under id throws ClassCastException at the cast.
   */
  public final void bindToStatement(SQLiteStatement statement, ModelContainer container) {
    Object id = container.getValue("id");
    if(id != null) {
      statement.bindLong(1, ((Long)id).longValue());
    }
    else {
      statement.bindNull(1);
    }

    Object name = container.getValue("name");
    if(name != null) {
      statement.bindString(2, (String) name);
    }
    else {
      statement.bindNull(2);
    }

    Object email = container.getValue("email");
    if(email != null) {
      statement.bindString(3, (String) email);
    }
    else {
      statement.bindNull(3);
    }

    Object phone = container.getValue("phone");
    if(phone != null) {
      statement.bindString(4, (String) phone);
    }
    else {
      statement.bindNull(4);
    }

    Object phoneAreaCode = container.getValue("phone_area_code");
    if(phoneAreaCode != null) {
      statement.bindString(5, (String) phoneAreaCode);
    }
    else {
      statement.bindNull(5);
    }

    Object carrierId = container.getValue("carrier_id");
    if(carrierId != null) {
      statement.bindLong(6, ((Long)carrierId).longValue());
    }
    else {
      statement.bindNull(6);
    }

    Object token = container.getValue("token");
    if(token != null) {
      statement.bindString(7, (String) token);
    }
    else {
      statement.bindNull(7);
    }

    Object balance = container.getValue("balance");
    if(balance != null) {
      statement.bindLong(8, ((Long)balance).longValue());
    }
    else {
      statement.bindNull(8);
    }

    Object gender = container.getValue("gender");
    if(gender != null) {
      statement.bindString(9, (String) gender);
    }
    else {
      statement.bindNull(9);
    }

    Object birthYear = container.getValue("birth_year");
    if(birthYear != null) {
      // birth_year is held as an Integer and widened to long for bindLong.
      statement.bindLong(10, (Integer)birthYear);
    }
    else {
      statement.bindNull(10);
    }

    // The stored Boolean, or null, goes straight to the converter. A null converter result binds
    // NULL at position 11.
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(container.getValue("is_user_updated"));
    if(dbValue != null) {
      statement.bindLong(11, (Integer)dbValue);
    }
    else {
      statement.bindNull(11);
    }
  }

  /**
   * Fills ContentValues by column name with the same casts as bindToStatement. Explicit NULLs are
   * written, so an update clears any column whose container value is null.
   */
  public final void bindToContentValues(ContentValues values, ModelContainer container) {
    Object id = container.getValue("id");
    if(id != null) {
      values.put("id", ((Long)id));
    }
    else {
      values.putNull("id");
    }

    Object name = container.getValue("name");
    if(name != null) {
      values.put("name", (String) name);
    }
    else {
      values.putNull("name");
    }

    Object email = container.getValue("email");
    if(email != null) {
      values.put("email", (String) email);
    }
    else {
      values.putNull("email");
    }

    Object phone = container.getValue("phone");
    if(phone != null) {
      values.put("phone", (String) phone);
    }
    else {
      values.putNull("phone");
    }

    Object phoneAreaCode = container.getValue("phone_area_code");
    if(phoneAreaCode != null) {
      values.put("phone_area_code", (String) phoneAreaCode);
    }
    else {
      values.putNull("phone_area_code");
    }

    Object carrierId = container.getValue("carrier_id");
    if(carrierId != null) {
      values.put("carrier_id", ((Long)carrierId));
    }
    else {
      values.putNull("carrier_id");
    }

    Object token = container.getValue("token");
    if(token != null) {
      values.put("token", (String) token);
    }
    else {
      values.putNull("token");
    }

    Object balance = container.getValue("balance");
    if(balance != null) {
      values.put("balance", ((Long)balance));
    }
    else {
      values.putNull("balance");
    }

    Object gender = container.getValue("gender");
    if(gender != null) {
      values.put("gender", (String) gender);
    }
    else {
      values.putNull("gender");
    }

    Object birthYear = container.getValue("birth_year");
    if(birthYear != null) {
      values.put("birth_year", ((Integer)birthYear));
    }
    else {
      values.putNull("birth_year");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(container.getValue("is_user_updated"));
    if(dbValue != null) {
      values.put("is_user_updated", ((Integer)dbValue));
    }
    else {
      values.putNull("is_user_updated");
    }
  }

  /**
   * Identical to bindToContentValues. A null id is written as NULL, and because id is an INTEGER
   * primary key, SQLite then assigns the row id itself.
   */
  public final void bindToInsertValues(ContentValues values, ModelContainer container) {
    Object id = container.getValue("id");
    if(id != null) {
      values.put("id", ((Long)id));
    }
    else {
      values.putNull("id");
    }

    Object name = container.getValue("name");
    if(name != null) {
      values.put("name", (String) name);
    }
    else {
      values.putNull("name");
    }

    Object email = container.getValue("email");
    if(email != null) {
      values.put("email", (String) email);
    }
    else {
      values.putNull("email");
    }

    Object phone = container.getValue("phone");
    if(phone != null) {
      values.put("phone", (String) phone);
    }
    else {
      values.putNull("phone");
    }

    Object phoneAreaCode = container.getValue("phone_area_code");
    if(phoneAreaCode != null) {
      values.put("phone_area_code", (String) phoneAreaCode);
    }
    else {
      values.putNull("phone_area_code");
    }

    Object carrierId = container.getValue("carrier_id");
    if(carrierId != null) {
      values.put("carrier_id", ((Long)carrierId));
    }
    else {
      values.putNull("carrier_id");
    }

    Object token = container.getValue("token");
    if(token != null) {
      values.put("token", (String) token);
    }
    else {
      values.putNull("token");
    }

    Object balance = container.getValue("balance");
    if(balance != null) {
      values.put("balance", ((Long)balance));
    }
    else {
      values.putNull("balance");
    }

    Object gender = container.getValue("gender");
    if(gender != null) {
      values.put("gender", (String) gender);
    }
    else {
      values.putNull("gender");
    }

    Object birthYear = container.getValue("birth_year");
    if(birthYear != null) {
      values.put("birth_year", ((Integer)birthYear));
    }
    else {
      values.putNull("birth_year");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(container.getValue("is_user_updated"));
    if(dbValue != null) {
      values.put("is_user_updated", ((Integer)dbValue));
    }
    else {
      values.putNull("is_user_updated");
    }
  }

  /**
   * Checks for a row matching whatever id the container holds.
   */
  public final boolean exists(ModelContainer container) {
    return new Select().from(User.class).where(this.getPrimaryModelWhere(container)).hasData();
  }

  /**
   * Uses the raw container value for id without converting it.
   */
  public final ConditionQueryBuilder getPrimaryModelWhere(ModelContainer container) {
    return new ConditionQueryBuilder(User.class, new Condition[]{Condition.column("id").is(container.getValue("id"))});
  }

  /**
   * Starts from a fresh User, so any column whose container value is null keeps its field default:
   * 0 for the numbers, null for the Strings and false for isUserUpdated. Values are cast to the
   * types loadFromCursor stores. is_user_updated is expected as a Boolean, not the Integer form
   * kept in the database.
   */
  public final User toModel(ModelContainer container) {
    User user = new User();
    Object value = container.getValue("id");
    if(value != null) {
      // The Long is auto-unboxed into the primitive field.
      user.id = ((Long)value);
    }

    value = container.getValue("name");
    if(value != null) {
      user.name = (String) value;
    }

    value = container.getValue("email");
    if(value != null) {
      user.email = (String) value;
    }

    value = container.getValue("phone");
    if(value != null) {
      user.phone = (String) value;
    }

    value = container.getValue("phone_area_code");
    if(value != null) {
      user.phoneAreaCode = (String) value;
    }

    value = container.getValue("carrier_id");
    if(value != null) {
      user.carrierId = ((Long)value);
    }

    value = container.getValue("token");
    if(value != null) {
      user.token = (String) value;
    }

    value = container.getValue("balance");
    if(value != null) {
      user.balance = ((Long)value);
    }

    value = container.getValue("gender");
    if(value != null) {
      user.gender = (String) value;
    }

    value = container.getValue("birth_year");
    if(value != null) {
      user.birthYear = ((Integer)value).intValue();
    }

    value = container.getValue("is_user_updated");
    if(value != null) {
      user.isUserUpdated = (((Boolean)value)).booleanValue();
    }

    return user;
  }

  /**
   * Mirrors the loadFromCursor in User$Adapter but writes into the container. A column absent from
   * the cursor adds no key. A SQL NULL in a String column stores null. Numeric columns are
   * autoboxed into Long or Integer, which are the types the binders later cast to.
   */
  public final void loadFromCursor(Cursor cursor, ModelContainer container) {
    int columnIndex = cursor.getColumnIndex("id");
    if(columnIndex != -1) {
      container.put("id", cursor.getLong(columnIndex));
    }

    columnIndex = cursor.getColumnIndex("name");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("name", null);
      }
      else {
        container.put("name", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("email");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("email", null);
      }
      else {
        container.put("email", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("phone");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("phone", null);
      }
      else {
        container.put("phone", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("phone_area_code");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("phone_area_code", null);
      }
      else {
        container.put("phone_area_code", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("carrier_id");
    if(columnIndex != -1) {
      container.put("carrier_id", cursor.getLong(columnIndex));
    }

    columnIndex = cursor.getColumnIndex("token");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("token", null);
      }
      else {
        container.put("token", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("balance");
    if(columnIndex != -1) {
      container.put("balance", cursor.getLong(columnIndex));
    }

    columnIndex = cursor.getColumnIndex("gender");
    if(columnIndex != -1) {
      if(cursor.isNull(columnIndex)) {
        container.put("gender", null);
      }
      else {
        container.put("gender", cursor.getString(columnIndex));
      }
    }

    columnIndex = cursor.getColumnIndex("birth_year");
    if(columnIndex != -1) {
      container.put("birth_year", cursor.getInt(columnIndex));
    }

    columnIndex = cursor.getColumnIndex("is_user_updated");
    if(columnIndex != -1) {
      // The stored integer is converted back into a Boolean here, so the container holds the model
      // form and the binders must convert it again on the way out.
      container.put("is_user_updated", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(columnIndex))));
    }
  }

  /**
   * Returns the stored id object, which is a Long after loadFromCursor, or null when the container
   * holds no id.
   */
  public final Object getCachingId(ModelContainer container) {
    return container.getValue("id");
  }

  public final String getTableName() {
    return "user";
  }

  public final boolean hasCachingId() {
    return true;
  }
}
