/*
 * Maps CpiCampaign objects to and from the cpi_campaign SQLite table for DBFlow's ModelAdapter.
 * Writes go through one of three methods: bindToStatement, whose positional bindings follow
 * getInsertStatementQuery, or the two ContentValues methods, which are keyed by column name. Reads
 * go through loadFromCursor. The five boolean flags and createdAt pass through type converters
 * looked up from FlowManager on every call, so the database holds numbers for them. The id column
 * is the primary key, the basis of the where clauses that exists uses, and the cache key. The
 * adapter holds no fields, so each call works only from its arguments.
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

import java.util.Date;

public final class CpiCampaign$Adapter extends ModelAdapter<CpiCampaign> {

  @Override
  public Class<CpiCampaign> getModelClass() {
    return CpiCampaign.class;
  }

  @Override
  public String getTableName() {
    // Must stay equal to the table named in getCreationQuery and getInsertStatementQuery, and to
    // CpiCampaign$Table.TABLE_NAME, or reads and writes would target different tables.
    return "cpi_campaign";
  }

  /**
   * Used to bind a model to a sql statement.
   *
   * @param sqLiteStatement The statement we store into
   * @param campaign        The model to store.
   */
  @Override
  public void bindToStatement(SQLiteStatement sqLiteStatement, CpiCampaign campaign) {
    // Positions 1 to 14 follow the column order of getInsertStatementQuery, so shifting any index
    // writes a value into the wrong column. id is a primitive long, so it is always bound and
    // never NULL, and an unset id is stored as 0.
    sqLiteStatement.bindLong(1, campaign.id);
    // Each nullable string binds NULL explicitly, so a statement reused across rows does not carry
    // over a value bound for an earlier row.
    if (campaign.appName != null) {
      sqLiteStatement.bindString(2, campaign.appName);
    } else {
      sqLiteStatement.bindNull(2);
    }
    if (campaign.userId != null) {
      sqLiteStatement.bindString(3, campaign.userId);
    } else {
      sqLiteStatement.bindNull(3);
    }
    if (campaign.appPackage != null) {
      sqLiteStatement.bindString(4, campaign.appPackage);
    } else {
      sqLiteStatement.bindNull(4);
    }
    // shown is autoboxed and converted, and the result is cast to Integer, so whatever converter
    // FlowManager holds for Boolean must return an Integer, or this line throws
    // ClassCastException. The NULL branch is taken only if the converter itself returns null.
    Object _shown = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.shown);
    if (_shown != null) {
      sqLiteStatement.bindLong(5, (Integer) _shown);
    } else {
      sqLiteStatement.bindNull(5);
    }
    if (campaign.events != null) {
      sqLiteStatement.bindString(6, campaign.events);
    } else {
      sqLiteStatement.bindNull(6);
    }
    Object _installed = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.installed);
    if (_installed != null) {
      sqLiteStatement.bindLong(7, (Integer) _installed);
    } else {
      sqLiteStatement.bindNull(7);
    }
    Object _alreadyInstalled = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.alreadyInstalled);
    if (_alreadyInstalled != null) {
      sqLiteStatement.bindLong(8, (Integer) _alreadyInstalled);
    } else {
      sqLiteStatement.bindNull(8);
    }
    Object _clicked = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.clicked);
    if (_clicked != null) {
      sqLiteStatement.bindLong(9, (Integer) _clicked);
    } else {
      sqLiteStatement.bindNull(9);
    }
    Object _expired = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.expired);
    if (_expired != null) {
      sqLiteStatement.bindLong(10, (Integer) _expired);
    } else {
      sqLiteStatement.bindNull(10);
    }
    // The Date converter's result is cast to Long. The queries in CpiCampaign add
    // minutes_to_install times 60000 to this column and compare the sum with the current time in
    // milliseconds, so the stored Long must be epoch milliseconds for those queries to work.
    Object _createdAt = FlowManager.getTypeConverterForClass(Date.class).getDBValue(campaign.createdAt);
    if (_createdAt != null) {
      sqLiteStatement.bindLong(11, (Long) _createdAt);
    } else {
      sqLiteStatement.bindNull(11);
    }
    // valuePerInstall and minutesToInstall are primitive longs and are bound as they are, with no
    // null case.
    sqLiteStatement.bindLong(12, campaign.valuePerInstall);
    if (campaign.iconUrl != null) {
      sqLiteStatement.bindString(13, campaign.iconUrl);
    } else {
      sqLiteStatement.bindNull(13);
    }
    // Index 14 is the last of the fourteen placeholders in the insert query, and adding a column
    // means extending both lists together.
    sqLiteStatement.bindLong(14, campaign.minutesToInstall);
  }

  /**
   * Used to bind a model to content values.
   *
   * @param contentValues The content values we store into
   * @param campaign      The model to store
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, CpiCampaign campaign) {
    // Keys are the lower-case column names from getCreationQuery. Null handling and conversions
    // match bindToStatement, so both write paths store the same row.
    contentValues.put("id", campaign.id);
    if (campaign.appName != null) {
      contentValues.put("app_name", campaign.appName);
    } else {
      contentValues.putNull("app_name");
    }
    if (campaign.userId != null) {
      contentValues.put("user_id", campaign.userId);
    } else {
      contentValues.putNull("user_id");
    }
    if (campaign.appPackage != null) {
      contentValues.put("app_package", campaign.appPackage);
    } else {
      contentValues.putNull("app_package");
    }
    // The same Integer-cast rule as in bindToStatement applies here. A ContentValues put of an
    // Integer keeps the column numeric.
    Object _shown = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.shown);
    if (_shown != null) {
      contentValues.put("shown", (Integer) _shown);
    } else {
      contentValues.putNull("shown");
    }
    if (campaign.events != null) {
      contentValues.put("events", campaign.events);
    } else {
      contentValues.putNull("events");
    }
    Object _installed = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.installed);
    if (_installed != null) {
      contentValues.put("installed", (Integer) _installed);
    } else {
      contentValues.putNull("installed");
    }
    Object _alreadyInstalled = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.alreadyInstalled);
    if (_alreadyInstalled != null) {
      contentValues.put("already_installed", (Integer) _alreadyInstalled);
    } else {
      contentValues.putNull("already_installed");
    }
    Object _clicked = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.clicked);
    if (_clicked != null) {
      contentValues.put("clicked", (Integer) _clicked);
    } else {
      contentValues.putNull("clicked");
    }
    Object _expired = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.expired);
    if (_expired != null) {
      contentValues.put("expired", (Integer) _expired);
    } else {
      contentValues.putNull("expired");
    }
    // A null createdAt becomes a SQL NULL, which loadFromCursor turns back into a null Date.
    Object _createdAt = FlowManager.getTypeConverterForClass(Date.class).getDBValue(campaign.createdAt);
    if (_createdAt != null) {
      contentValues.put("created_at", (Long) _createdAt);
    } else {
      contentValues.putNull("created_at");
    }
    contentValues.put("value_per_install", campaign.valuePerInstall);
    if (campaign.iconUrl != null) {
      contentValues.put("icon_url", campaign.iconUrl);
    } else {
      contentValues.putNull("icon_url");
    }
    contentValues.put("minutes_to_install", campaign.minutesToInstall);
  }

  /**
   * Used to bind a model to content values for an insert.
   *
   * @param contentValues The content values we store into
   * @param campaign      The model to store
   */
  @Override
  public void bindToInsertValues(ContentValues contentValues, CpiCampaign campaign) {
    // The mapping is identical to bindToContentValues and includes id, so an insert writes the
    // model's own id, even 0, instead of leaving the key out.
    contentValues.put("id", campaign.id);
    if (campaign.appName != null) {
      contentValues.put("app_name", campaign.appName);
    } else {
      contentValues.putNull("app_name");
    }
    if (campaign.userId != null) {
      contentValues.put("user_id", campaign.userId);
    } else {
      contentValues.putNull("user_id");
    }
    if (campaign.appPackage != null) {
      contentValues.put("app_package", campaign.appPackage);
    } else {
      contentValues.putNull("app_package");
    }
    Object _shown = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.shown);
    if (_shown != null) {
      contentValues.put("shown", (Integer) _shown);
    } else {
      contentValues.putNull("shown");
    }
    if (campaign.events != null) {
      contentValues.put("events", campaign.events);
    } else {
      contentValues.putNull("events");
    }
    Object _installed = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.installed);
    if (_installed != null) {
      contentValues.put("installed", (Integer) _installed);
    } else {
      contentValues.putNull("installed");
    }
    Object _alreadyInstalled = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.alreadyInstalled);
    if (_alreadyInstalled != null) {
      contentValues.put("already_installed", (Integer) _alreadyInstalled);
    } else {
      contentValues.putNull("already_installed");
    }
    Object _clicked = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.clicked);
    if (_clicked != null) {
      contentValues.put("clicked", (Integer) _clicked);
    } else {
      contentValues.putNull("clicked");
    }
    Object _expired = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(campaign.expired);
    if (_expired != null) {
      contentValues.put("expired", (Integer) _expired);
    } else {
      contentValues.putNull("expired");
    }
    Object _createdAt = FlowManager.getTypeConverterForClass(Date.class).getDBValue(campaign.createdAt);
    if (_createdAt != null) {
      contentValues.put("created_at", (Long) _createdAt);
    } else {
      contentValues.putNull("created_at");
    }
    contentValues.put("value_per_install", campaign.valuePerInstall);
    if (campaign.iconUrl != null) {
      contentValues.put("icon_url", campaign.iconUrl);
    } else {
      contentValues.putNull("icon_url");
    }
    contentValues.put("minutes_to_install", campaign.minutesToInstall);
  }

  /**
   * Reads the entire object from the cursor.
   *
   * @param cursor to read from.
   * @param campaign The model class to load into.
   */
  @Override
  public void loadFromCursor(Cursor cursor, CpiCampaign campaign) {
    // getColumnIndex returns -1 when the cursor lacks the column. Skipping leaves that field as it
    // was, so a query that selects only some columns loads just those.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      campaign.id = cursor.getLong(index_id);
    }
    int index_appName = cursor.getColumnIndex("app_name");
    if(index_appName != -1) {
      // A NULL column sets the string to null explicitly, so a model instance reused for another
      // row does not keep a stale value.
      if( cursor.isNull(index_appName)) {
        campaign.appName = null;
      } else {
        campaign.appName = cursor.getString(index_appName);
      }
    }
    int index_userId = cursor.getColumnIndex("user_id");
    if(index_userId != -1) {
      if( cursor.isNull(index_userId)) {
        campaign.userId = null;
      } else {
        campaign.userId = cursor.getString(index_userId);
      }
    }
    int index_appPackage = cursor.getColumnIndex("app_package");
    if(index_appPackage != -1) {
      if( cursor.isNull(index_appPackage)) {
        campaign.appPackage = null;
      } else {
        campaign.appPackage = cursor.getString(index_appPackage);
      }
    }
    int index_shown = cursor.getColumnIndex("shown");
    if(index_shown != -1) {
      // Boolean columns are read with getInt and turned back through the Boolean converter. The
      // result is cast to Boolean and unboxed into a primitive field, so a converter returning
      // null would throw NullPointerException here.
      Object _shown = cursor.getInt(index_shown);
      campaign.shown = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(_shown);
    }
    int index_events = cursor.getColumnIndex("events");
    if(index_events != -1) {
      if( cursor.isNull(index_events)) {
        campaign.events = null;
      } else {
        campaign.events = cursor.getString(index_events);
      }
    }
    int index_installed = cursor.getColumnIndex("installed");
    if(index_installed != -1) {
      Object _installed = cursor.getInt(index_installed);
      campaign.installed = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(_installed);
    }
    int index_alreadyInstalled = cursor.getColumnIndex("already_installed");
    if(index_alreadyInstalled != -1) {
      Object _alreadyInstalled = cursor.getInt(index_alreadyInstalled);
      campaign.alreadyInstalled = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(_alreadyInstalled);
    }
    int index_clicked = cursor.getColumnIndex("clicked");
    if(index_clicked != -1) {
      Object _clicked = cursor.getInt(index_clicked);
      campaign.clicked = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(_clicked);
    }
    int index_expired = cursor.getColumnIndex("expired");
    if(index_expired != -1) {
      Object _expired = cursor.getInt(index_expired);
      campaign.expired = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(_expired);
    }
    int index_createdAt = cursor.getColumnIndex("created_at");
    if(index_createdAt != -1) {
      // created_at checks for NULL before converting, so a NULL column yields a null Date and does
      // not reach the converter.
      if( cursor.isNull(index_createdAt)) {
        campaign.createdAt = null;
      } else {
        Object _createdAt = cursor.getLong(index_createdAt);
        campaign.createdAt = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(_createdAt);
      }
    }
    int index_valuePerInstall = cursor.getColumnIndex("value_per_install");
    if(index_valuePerInstall != -1) {
      // A long column is read directly, with no converter involved.
      campaign.valuePerInstall = cursor.getLong(index_valuePerInstall);
    }
    int index_iconUrl = cursor.getColumnIndex("icon_url");
    if(index_iconUrl != -1) {
      if( cursor.isNull(index_iconUrl)) {
        campaign.iconUrl = null;
      } else {
        campaign.iconUrl = cursor.getString(index_iconUrl);
      }
    }
    int index_minutesToInstall = cursor.getColumnIndex("minutes_to_install");
    if(index_minutesToInstall != -1) {
      campaign.minutesToInstall = cursor.getLong(index_minutesToInstall);
    }
  }

  /**
   * Returns a new query that matches the primary key value of {@code campaign}.
   *
   * @param campaign The model to create primary key from.
   * @return query matching the primary key of this model.
   */
  @Override
  public ConditionQueryBuilder<CpiCampaign> getPrimaryModelWhere(CpiCampaign campaign) {
    // The where clause uses the id alone. For example, a campaign with id 42 gives "id = 42".
    // exists relies on this clause.
    return new ConditionQueryBuilder<CpiCampaign>(CpiCampaign.class,
    Condition.column("id").is(campaign.id));
  }

  /**
   * Returns a new query where all primary keys constraint are created but with no values
   * attached.
   *
   * @return Returns a new query where all primary keys constraint are created
   */
  @Override
  public ConditionQueryBuilder<CpiCampaign> createPrimaryModelWhere() {
    // This is a template: the "?" placeholder is left for the caller to bind, so no model value is
    // involved.
    return new ConditionQueryBuilder<CpiCampaign>(CpiCampaign.class,
    Condition.column("id").is("?"));
  }

  /**
   * Returns the name of the column used as caching id.
   *
   * @return the caching column name
   */
  @Override
  public String getCachingColumnName() {
    // id serves both as the primary key and as the cache key, which keeps cache lookups aligned
    // with row identity.
    return "id";
  }

  @Override
  public final CpiCampaign newInstance() {
    return new CpiCampaign();
  }

  /**
   * Returns the statement that creates the table.
   *
   * @return the creation query
   */
  @Override
  public String getCreationQuery() {
    // PRIMARY KEY(id) allows one row per campaign id. IF NOT EXISTS makes rerunning this statement
    // harmless when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `cpi_campaign`(`id` INTEGER, `app_name` TEXT, `user_id` TEXT, `app_package` TEXT, `shown` INTEGER, `events` TEXT, `installed` INTEGER, `already_installed` INTEGER, `clicked` INTEGER, `expired` INTEGER, `created_at` INTEGER, `value_per_install` INTEGER, `icon_url` TEXT, `minutes_to_install` INTEGER, PRIMARY KEY(`id`));";
  }

  /**
   * Returns the query used for the insert statement.
   *
   * @return the insert query
   */
  @Override
  protected final String getInsertStatementQuery() {
    // SQLite matches column names without regard to case, so these upper-case names reach the
    // lower-case columns. The fourteen placeholders are filled by bindToStatement in this same
    // order.
    return "INSERT INTO `cpi_campaign` (`ID`, `APP_NAME`, `USER_ID`, `APP_PACKAGE`, `SHOWN`, `EVENTS`, `INSTALLED`, `ALREADY_INSTALLED`, `CLICKED`, `EXPIRED`, `CREATED_AT`, `VALUE_PER_INSTALL`, `ICON_URL`, `MINUTES_TO_INSTALL`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  @Override
  public boolean exists(CpiCampaign campaign) {
    // This runs a SELECT with getPrimaryModelWhere's id clause and reports whether any row came
    // back.
    return new Select().from(CpiCampaign.class).where(getPrimaryModelWhere(campaign)).hasData();
  }

  /**
   * Returns whether this model has a caching id.
   *
   * @return True, the primary key is used as caching id.
   */
  @Override
  public boolean hasCachingId() {
    // Returning true tells DBFlow to key cached instances by getCachingId.
    return true;
  }

  /**
   * Returns the CachingId from {@link #getCachingColumnName()}
   *
   * @return The primary key of the model.
   */
  @Override
  public Object getCachingId(CpiCampaign campaign) {
    // The id is autoboxed to a Long. It must equal what getCachingIdFromCursorIndex reads for the
    // same row, or cache lookups would miss.
    return campaign.id;
  }

  /**
   * Returns the caching id from a cursor.
   *
   * @param cursor The cursor to load from.
   * @return The ID of the cursor from the {@link #getCachingColumnName()}
   */
  @Override
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    // The caller supplies the index of the caching column, id. It is read as a long to match the
    // Long that getCachingId returns.
    return cursor.getLong(index);
  }
}
