/*
 * Maps VideoAdvertisement objects to and from rows of the SQLite table videoAd for DBFlow. Writes
 * take three paths: bindToStatement fills the ten positional parameters of the insert query, while
 * bindToContentValues and bindToInsertValues put the same values keyed by column name.
 * loadFromCursor reads rows back, copying only the columns present in the cursor. The Boolean
 * shown flag and the Date createdAt pass through the type converters registered with FlowManager
 * in both directions. The id column is the primary key and also the caching id, and
 * getPrimaryModelWhere builds the id condition that exists uses.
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

public final class VideoAdvertisement$Adapter extends ModelAdapter<VideoAdvertisement> {

  public Class<VideoAdvertisement> getModelClass() {
    return VideoAdvertisement.class;
  }

  /**
   * Parameter positions 1 to 10 follow the column order of getInsertStatementQuery, so adding or
   * reordering a column means changing both together; a null string binds SQL NULL so that every
   * placeholder still gets a value.
   */
  public void bindToStatement(SQLiteStatement statement, VideoAdvertisement model) {
    statement.bindLong(1, model.id);
    if(model.title != null) {
      statement.bindString(2, model.title);
    } else {
      statement.bindNull(2);
    }

    if(model.url != null) {
      statement.bindString(3, model.url);
    } else {
      statement.bindNull(3);
    }

    statement.bindLong(4, model.timeToLive);
    statement.bindLong(5, model.balance);
    if(model.extension != null) {
      statement.bindString(6, model.extension);
    } else {
      statement.bindNull(6);
    }

    // The primitive shown field is boxed and converted; the result is cast to Integer and bound as
    // a long, and a null converter result binds NULL instead.
    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
    if(dbValue != null) {
      statement.bindLong(7, ((Integer)dbValue).intValue());
    } else {
      statement.bindNull(7);
    }

    // createdAt is turned into a Long by the Date converter; a null result leaves column 8 NULL.
    dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if(dbValue != null) {
      statement.bindLong(8, (Long)dbValue);
    } else {
      statement.bindNull(8);
    }

    if(model.userId != null) {
      statement.bindString(9, model.userId);
    } else {
      statement.bindNull(9);
    }

    if(model.path != null) {
      statement.bindString(10, model.path);
    } else {
      statement.bindNull(10);
    }

  }

  /**
   * Keys are the column names from getCreationQuery, so the url field goes under video_url and
   * balance under user_value.
   */
  public void bindToContentValues(ContentValues contentValues, VideoAdvertisement model) {
    contentValues.put("id", Long.valueOf(model.id));
    if(model.title != null) {
      contentValues.put("title", model.title);
    } else {
      contentValues.putNull("title");
    }

    if(model.url != null) {
      contentValues.put("video_url", model.url);
    } else {
      contentValues.putNull("video_url");
    }

    contentValues.put("time_to_live", Long.valueOf(model.timeToLive));
    contentValues.put("user_value", Long.valueOf(model.balance));
    if(model.extension != null) {
      contentValues.put("extension", model.extension);
    } else {
      contentValues.putNull("extension");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
    if(dbValue != null) {
      contentValues.put("shown", (Integer)dbValue);
    } else {
      contentValues.putNull("shown");
    }

    dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if(dbValue != null) {
      contentValues.put("created_at", (Long)dbValue);
    } else {
      contentValues.putNull("created_at");
    }

    if(model.userId != null) {
      contentValues.put("user_id", model.userId);
    } else {
      contentValues.putNull("user_id");
    }

    if(model.path != null) {
      contentValues.put("path", model.path);
    } else {
      contentValues.putNull("path");
    }

  }

  /**
   * Puts exactly the same keys and values as bindToContentValues, including id.
   */
  public void bindToInsertValues(ContentValues values, VideoAdvertisement model) {
    values.put("id", Long.valueOf(model.id));
    if(model.title != null) {
      values.put("title", model.title);
    } else {
      values.putNull("title");
    }

    if(model.url != null) {
      values.put("video_url", model.url);
    } else {
      values.putNull("video_url");
    }

    values.put("time_to_live", Long.valueOf(model.timeToLive));
    values.put("user_value", Long.valueOf(model.balance));
    if(model.extension != null) {
      values.put("extension", model.extension);
    } else {
      values.putNull("extension");
    }

    Object dbValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
    if(dbValue != null) {
      values.put("shown", (Integer)dbValue);
    } else {
      values.putNull("shown");
    }

    dbValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
    if(dbValue != null) {
      values.put("created_at", (Long)dbValue);
    } else {
      values.putNull("created_at");
    }

    if(model.userId != null) {
      values.put("user_id", model.userId);
    } else {
      values.putNull("user_id");
    }

    if(model.path != null) {
      values.put("path", model.path);
    } else {
      values.putNull("path");
    }

  }

  /**
   * Runs a select on the id condition from getPrimaryModelWhere and is true when at least one row
   * matches.
   */
  public boolean exists(VideoAdvertisement model) {
    return new Select().from(VideoAdvertisement.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Each column is looked up by name, and a missing column (index -1) leaves that field unchanged,
   * so a query that selects fewer columns keeps the model's earlier values for the rest.
   */
  public void loadFromCursor(Cursor cursor, VideoAdvertisement model) {
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      model.id = cursor.getLong(index_id);
    }

    int index_title = cursor.getColumnIndex("title");
    if(index_title != -1) {
      if(cursor.isNull(index_title)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_title);
      }
    }

    int index_url = cursor.getColumnIndex("video_url");
    if(index_url != -1) {
      if(cursor.isNull(index_url)) {
        model.url = null;
      } else {
        model.url = cursor.getString(index_url);
      }
    }

    int index_timeToLive = cursor.getColumnIndex("time_to_live");
    if(index_timeToLive != -1) {
      model.timeToLive = cursor.getLong(index_timeToLive);
    }

    int index_balance = cursor.getColumnIndex("user_value");
    if(index_balance != -1) {
      model.balance = cursor.getLong(index_balance);
    }

    int index_extension = cursor.getColumnIndex("extension");
    if(index_extension != -1) {
      if(cursor.isNull(index_extension)) {
        model.extension = null;
      } else {
        model.extension = cursor.getString(index_extension);
      }
    }

    int index_shown = cursor.getColumnIndex("shown");
    if(index_shown != -1) {
      // Unlike the text and date columns, shown has no isNull check: the cursor's int goes through
      // the Boolean converter and is unboxed into the primitive field.
      model.shown = (Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_shown));
    }

    int index_createdAt = cursor.getColumnIndex("created_at");
    if(index_createdAt != -1) {
      if(cursor.isNull(index_createdAt)) {
        model.createdAt = null;
      } else {
        // A NULL created_at gives a null Date; otherwise the stored long goes through the Date
        // converter.
        model.createdAt = (Date)FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_createdAt));
      }
    }

    int index_userId = cursor.getColumnIndex("user_id");
    if(index_userId != -1) {
      if(cursor.isNull(index_userId)) {
        model.userId = null;
      } else {
        model.userId = cursor.getString(index_userId);
      }
    }

    int index_path = cursor.getColumnIndex("path");
    if(index_path != -1) {
      if(cursor.isNull(index_path)) {
        model.path = null;
      } else {
        model.path = cursor.getString(index_path);
      }
    }

  }

  /**
   * The id is boxed to a Long, the same type getCachingIdFromCursorIndex returns, so cache keys
   * built from a model and from a cursor compare equal.
   */
  public Object getCachingId(VideoAdvertisement model) {
    return model.id;
  }

  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getLong(index);
  }

  /**
   * Matches the single row whose id equals the model's id.
   */
  public ConditionQueryBuilder<VideoAdvertisement> getPrimaryModelWhere(VideoAdvertisement model) {
    return new ConditionQueryBuilder<>(VideoAdvertisement.class, Condition.column("id").is(model.id));
  }

  /**
   * Same id condition as getPrimaryModelWhere, but with "?" in place of a model's id.
   */
  public ConditionQueryBuilder<VideoAdvertisement> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(VideoAdvertisement.class, Condition.column("id").is("?"));
  }

  public final VideoAdvertisement newInstance() {
    return new VideoAdvertisement();
  }

  public String getCachingColumnName() {
    return "id";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless; the boolean and the date are stored as
   * INTEGER, matching the converter casts above.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `videoAd`(`id` INTEGER, `title` TEXT, `video_url` TEXT, `time_to_live` INTEGER, `user_value` INTEGER, `extension` TEXT, `shown` INTEGER, `created_at` INTEGER, `user_id` TEXT, `path` TEXT, PRIMARY KEY(`id`));";
  }

  /**
   * Ten placeholders, one per column, in the order bindToStatement binds them.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `videoAd` (`ID`, `TITLE`, `VIDEO_URL`, `TIME_TO_LIVE`, `USER_VALUE`, `EXTENSION`, `SHOWN`, `CREATED_AT`, `USER_ID`, `PATH`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  public String getTableName() {
    return "videoAd";
  }

  /**
   * True together with getCachingColumnName returning id.
   */
  public boolean hasCachingId() {
    return true;
  }
}
