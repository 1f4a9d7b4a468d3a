/*
 * Maps Advertisement objects to and from rows of the advertisements SQLite table for DBFlow.
 * Writes go either through bindToStatement, which fills the positional parameters of the insert
 * statement, or through bindToContentValues and bindToInsertValues, which key values by the column
 * names in Advertisement$Table. Reads go through loadFromCursor, which fills an instance made by
 * newInstance. The id column is the row's identity for the primary-key where clause, the exists
 * check and model caching. Date and Boolean fields pass through the type converters registered
 * with FlowManager, so they are stored as INTEGER columns.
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

/**
 * DBFlow model adapter that maps {@link Advertisement} to the advertisements table.
 */
public final class Advertisement$Adapter extends ModelAdapter<Advertisement> {

    @Override
    public Class<Advertisement> getModelClass() {
        return Advertisement.class;
    }

    @Override
    public String getTableName() {
        // Must match TABLE_NAME in Advertisement$Table and the table named in the insert and
        // creation queries.
        return "advertisements";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The twelve placeholders are filled by position in bindToStatement, from ID at 1 to
        // OPEN_LINK_DIRECTLY at 12, so adding a column means adding a placeholder and a bind at
        // the same position; SQLite matches these upper-case names to the lower-case columns
        // without regard to case.
        return "INSERT INTO `advertisements` (`ID`, `TITLE`, `LINK`, `IMAGE`, `PHONE`, `TIME_TO_LIVE`, `CREATED_AT`, `SHOWN`, `EVENTS`, `USER_ID`, `EVENT_REMOTE_ID`, `OPEN_LINK_DIRECTLY`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Default constructor.
     */
    public Advertisement$Adapter() {
    }

    @Override
    public final Advertisement newInstance() {
        // Blank instance that loadFromCursor then fills field by field, so it depends on
        // Advertisement keeping a no-argument constructor.
        return new Advertisement();
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, Advertisement model) {
        // Primitive fields (id, timeToLive, eventRemoteId) are bound directly; each String field
        // is bound as SQL NULL when null, because SQLiteStatement.bindString rejects a null value.
        sqLiteStatement.bindLong(1, model.id);
        if (model.title != null) {
            sqLiteStatement.bindString(2, model.title);
        } else {
            sqLiteStatement.bindNull(2);
        }
        if (model.link != null) {
            sqLiteStatement.bindString(3, model.link);
        } else {
            sqLiteStatement.bindNull(3);
        }
        if (model.image != null) {
            sqLiteStatement.bindString(4, model.image);
        } else {
            sqLiteStatement.bindNull(4);
        }
        if (model.phone != null) {
            sqLiteStatement.bindString(5, model.phone);
        } else {
            sqLiteStatement.bindNull(5);
        }
        sqLiteStatement.bindLong(6, model.timeToLive);
        // The registered Date converter produces the stored value, and the cast assumes it is a
        // Long; when it yields null, the column gets NULL instead.
        Object CREATED_ATRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
        if (CREATED_ATRef != null) {
            sqLiteStatement.bindLong(7, (Long) CREATED_ATRef);
        } else {
            sqLiteStatement.bindNull(7);
        }
        // shown is a primitive boolean that is autoboxed before conversion, and the converter's
        // result is cast to Integer to bind it as a number.
        Object SHOWNRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
        if (SHOWNRef != null) {
            sqLiteStatement.bindLong(8, (Integer) SHOWNRef);
        } else {
            sqLiteStatement.bindNull(8);
        }
        if (model.events != null) {
            sqLiteStatement.bindString(9, model.events);
        } else {
            sqLiteStatement.bindNull(9);
        }
        if (model.userId != null) {
            sqLiteStatement.bindString(10, model.userId);
        } else {
            sqLiteStatement.bindNull(10);
        }
        // Bound as a plain long at position 11, so a default of 0 is stored as 0 rather than NULL.
        sqLiteStatement.bindLong(11, model.eventRemoteId);
        Object OPEN_LINK_DIRECTLYRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.openLinkDirectly);
        if (OPEN_LINK_DIRECTLYRef != null) {
            sqLiteStatement.bindLong(12, (Integer) OPEN_LINK_DIRECTLYRef);
        } else {
            sqLiteStatement.bindNull(12);
        }
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, Advertisement model) {
        // Values are keyed by column-name constants, so their order does not matter here, unlike
        // in bindToStatement; nulls and conversions are handled the same way.
        contentValues.put(Advertisement$Table.ID, model.id);
        if (model.title != null) {
            contentValues.put(Advertisement$Table.TITLE, model.title);
        } else {
            contentValues.putNull(Advertisement$Table.TITLE);
        }
        if (model.link != null) {
            contentValues.put(Advertisement$Table.LINK, model.link);
        } else {
            contentValues.putNull(Advertisement$Table.LINK);
        }
        if (model.image != null) {
            contentValues.put(Advertisement$Table.IMAGE, model.image);
        } else {
            contentValues.putNull(Advertisement$Table.IMAGE);
        }
        if (model.phone != null) {
            contentValues.put(Advertisement$Table.PHONE, model.phone);
        } else {
            contentValues.putNull(Advertisement$Table.PHONE);
        }
        contentValues.put(Advertisement$Table.TIME_TO_LIVE, model.timeToLive);
        Object CREATED_ATRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
        if (CREATED_ATRef != null) {
            contentValues.put(Advertisement$Table.CREATED_AT, (Long) CREATED_ATRef);
        } else {
            contentValues.putNull(Advertisement$Table.CREATED_AT);
        }
        Object SHOWNRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
        if (SHOWNRef != null) {
            contentValues.put(Advertisement$Table.SHOWN, (Integer) SHOWNRef);
        } else {
            contentValues.putNull(Advertisement$Table.SHOWN);
        }
        if (model.events != null) {
            contentValues.put(Advertisement$Table.EVENTS, model.events);
        } else {
            contentValues.putNull(Advertisement$Table.EVENTS);
        }
        if (model.userId != null) {
            contentValues.put(Advertisement$Table.USER_ID, model.userId);
        } else {
            contentValues.putNull(Advertisement$Table.USER_ID);
        }
        contentValues.put(Advertisement$Table.EVENT_REMOTE_ID, model.eventRemoteId);
        Object OPEN_LINK_DIRECTLYRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.openLinkDirectly);
        if (OPEN_LINK_DIRECTLYRef != null) {
            contentValues.put(Advertisement$Table.OPEN_LINK_DIRECTLY, (Integer) OPEN_LINK_DIRECTLYRef);
        } else {
            contentValues.putNull(Advertisement$Table.OPEN_LINK_DIRECTLY);
        }
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Advertisement model) {
        // Writes the same columns with the same conversions as bindToContentValues, id included,
        // so a change to one should be mirrored in the other.
        contentValues.put(Advertisement$Table.ID, model.id);
        if (model.title != null) {
            contentValues.put(Advertisement$Table.TITLE, model.title);
        } else {
            contentValues.putNull(Advertisement$Table.TITLE);
        }
        if (model.link != null) {
            contentValues.put(Advertisement$Table.LINK, model.link);
        } else {
            contentValues.putNull(Advertisement$Table.LINK);
        }
        if (model.image != null) {
            contentValues.put(Advertisement$Table.IMAGE, model.image);
        } else {
            contentValues.putNull(Advertisement$Table.IMAGE);
        }
        if (model.phone != null) {
            contentValues.put(Advertisement$Table.PHONE, model.phone);
        } else {
            contentValues.putNull(Advertisement$Table.PHONE);
        }
        contentValues.put(Advertisement$Table.TIME_TO_LIVE, model.timeToLive);
        Object CREATED_ATRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.createdAt);
        if (CREATED_ATRef != null) {
            contentValues.put(Advertisement$Table.CREATED_AT, (Long) CREATED_ATRef);
        } else {
            contentValues.putNull(Advertisement$Table.CREATED_AT);
        }
        Object SHOWNRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.shown);
        if (SHOWNRef != null) {
            contentValues.put(Advertisement$Table.SHOWN, (Integer) SHOWNRef);
        } else {
            contentValues.putNull(Advertisement$Table.SHOWN);
        }
        if (model.events != null) {
            contentValues.put(Advertisement$Table.EVENTS, model.events);
        } else {
            contentValues.putNull(Advertisement$Table.EVENTS);
        }
        if (model.userId != null) {
            contentValues.put(Advertisement$Table.USER_ID, model.userId);
        } else {
            contentValues.putNull(Advertisement$Table.USER_ID);
        }
        contentValues.put(Advertisement$Table.EVENT_REMOTE_ID, model.eventRemoteId);
        Object OPEN_LINK_DIRECTLYRef = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.openLinkDirectly);
        if (OPEN_LINK_DIRECTLYRef != null) {
            contentValues.put(Advertisement$Table.OPEN_LINK_DIRECTLY, (Integer) OPEN_LINK_DIRECTLYRef);
        } else {
            contentValues.putNull(Advertisement$Table.OPEN_LINK_DIRECTLY);
        }
    }

    @Override
    public boolean exists(Advertisement model) {
        // Runs a SELECT with the id condition from getPrimaryModelWhere and reports whether any
        // row comes back.
        return new Select().from(Advertisement.class).where(getPrimaryModelWhere(model)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, Advertisement model) {
        // Each column is looked up by name; -1 means the cursor does not contain that column, and
        // the field keeps whatever value it already had rather than being reset.
        int index_ID = cursor.getColumnIndex("id");
        if (index_ID != -1) {
            model.id = cursor.getLong(index_ID);
        }
        int index_TITLE = cursor.getColumnIndex("title");
        if (index_TITLE != -1) {
            // A NULL text column sets the field to null explicitly instead of reading it with
            // getString.
            if (cursor.isNull(index_TITLE)) {
                model.title = null;
            } else {
                model.title = cursor.getString(index_TITLE);
            }
        }
        int index_LINK = cursor.getColumnIndex("link");
        if (index_LINK != -1) {
            if (cursor.isNull(index_LINK)) {
                model.link = null;
            } else {
                model.link = cursor.getString(index_LINK);
            }
        }
        int index_IMAGE = cursor.getColumnIndex("image");
        if (index_IMAGE != -1) {
            if (cursor.isNull(index_IMAGE)) {
                model.image = null;
            } else {
                model.image = cursor.getString(index_IMAGE);
            }
        }
        int index_PHONE = cursor.getColumnIndex("phone");
        if (index_PHONE != -1) {
            if (cursor.isNull(index_PHONE)) {
                model.phone = null;
            } else {
                model.phone = cursor.getString(index_PHONE);
            }
        }
        int index_TIME_TO_LIVE = cursor.getColumnIndex("time_to_live");
        if (index_TIME_TO_LIVE != -1) {
            model.timeToLive = cursor.getLong(index_TIME_TO_LIVE);
        }
        int index_CREATED_AT = cursor.getColumnIndex("created_at");
        if (index_CREATED_AT != -1) {
            if (cursor.isNull(index_CREATED_AT)) {
                model.createdAt = null;
            } else {
                // The stored long is turned back into a Date by the same registered converter that
                // produced it on write.
                model.createdAt = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_CREATED_AT));
            }
        }
        int index_SHOWN = cursor.getColumnIndex("shown");
        if (index_SHOWN != -1) {
            // Read with getInt and passed through the Boolean converter; the boxed result is
            // unboxed into the primitive field.
            model.shown = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_SHOWN));
        }
        int index_EVENTS = cursor.getColumnIndex("events");
        if (index_EVENTS != -1) {
            if (cursor.isNull(index_EVENTS)) {
                model.events = null;
            } else {
                model.events = cursor.getString(index_EVENTS);
            }
        }
        int index_USER_ID = cursor.getColumnIndex("user_id");
        if (index_USER_ID != -1) {
            if (cursor.isNull(index_USER_ID)) {
                model.userId = null;
            } else {
                model.userId = cursor.getString(index_USER_ID);
            }
        }
        int index_EVENT_REMOTE_ID = cursor.getColumnIndex("event_remote_id");
        if (index_EVENT_REMOTE_ID != -1) {
            model.eventRemoteId = cursor.getLong(index_EVENT_REMOTE_ID);
        }
        int index_OPEN_LINK_DIRECTLY = cursor.getColumnIndex("open_link_directly");
        if (index_OPEN_LINK_DIRECTLY != -1) {
            model.openLinkDirectly = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_OPEN_LINK_DIRECTLY));
        }
    }

    @Override
    public ConditionQueryBuilder<Advertisement> getPrimaryModelWhere(Advertisement model) {
        // Condition id = model.id, used by exists and by DBFlow when it locates this model's row.
        return new ConditionQueryBuilder<Advertisement>(Advertisement.class,
        Condition.column("id").is(model.id));
    }

    @Override
    public ConditionQueryBuilder<Advertisement> createPrimaryModelWhere() {
        // Same id condition as getPrimaryModelWhere, but with "?" as the value instead of a
        // particular model's id.
        return new ConditionQueryBuilder<Advertisement>(Advertisement.class,
        Condition.column("id").is("?"));
    }

    /**
     * Caching is keyed on the id column; getCachingId returns the boxed long id.
     */
    @Override
    public boolean hasCachingId() {
        return true;
    }

    @Override
    public String getCachingColumnName() {
        return "id";
    }

    @Override
    public Object getCachingId(Advertisement model) {
        return model.id;
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // Reads a long at the given index so that the key type matches the boxed long returned by
        // getCachingId.
        return cursor.getLong(index);
    }

    @Override
    public String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table unchanged, so editing this schema does not alter
        // a table already created; dates and booleans are INTEGER to match the Long and Integer
        // values the bind methods cast to.
        return "CREATE TABLE IF NOT EXISTS `advertisements`(`id` INTEGER, `title` TEXT, `link` TEXT, `image` TEXT, `phone` TEXT, `time_to_live` INTEGER, `created_at` INTEGER, `shown` INTEGER, `events` TEXT, `user_id` TEXT, `event_remote_id` INTEGER, `open_link_directly` INTEGER, PRIMARY KEY(`id`));";
    }
}
