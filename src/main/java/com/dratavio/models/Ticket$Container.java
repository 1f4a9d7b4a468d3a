/*
 * Does the same table mapping as the ticket adapter, but for a ModelContainer, a holder read with
 * getValue and written with put under the column names of Ticket$Table. columnMap records the Java
 * type of each column for getClassForColumn. The bind methods cast stored values to Long or String
 * and write SQL NULL for absent ones, while toModel and loadFromCursor convert between containers
 * and Ticket objects or cursor rows.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class Ticket$Container extends ModelContainerAdapter<Ticket> {

  /**
   * Keyed by column name; the constructor fills all four entries and nothing in this class changes
   * them afterwards.
   */
  private final Map<String, Class<?>> columnMap = new HashMap<>();
  
  public Ticket$Container() {
    columnMap.put(Ticket$Table.ID, long.class);
    columnMap.put(Ticket$Table.REMOTE_ID, long.class);
    columnMap.put(Ticket$Table.TICKET_NUMBER, long.class);
    columnMap.put(Ticket$Table.TICKET_TITLE, String.class);
  }
  
  @Override
  public final Class<?> getClassForColumn(String column) {
    // Returns null for a name that is not one of the four columns.
    return columnMap.get(column);
  }
  
  @Override
  public final Class<Ticket> getModelClass() {
    return Ticket.class;
  }
  
  @Override
  public final String getTableName() {
    return Ticket$Table.TABLE_NAME;
  }
  
  @Override
  public final void bindToStatement(SQLiteStatement sqLiteStatement,
      ModelContainer<Ticket, ?> value) {
    // A present value must be a Long, or a String for the title, or the cast throws
    // ClassCastException; an absent value is bound as SQL NULL, whereas the ticket adapter binds
    // the primitive field, 0 by default.
    Long columnValue = (Long) value.getValue(Ticket$Table.REMOTE_ID);
    if (columnValue != null) {
      sqLiteStatement.bindLong(1,columnValue);
    } else {
      sqLiteStatement.bindNull(1);
    }
    columnValue = (Long) value.getValue(Ticket$Table.TICKET_NUMBER);
    if (columnValue != null) {
      sqLiteStatement.bindLong(2,columnValue);
    } else {
      sqLiteStatement.bindNull(2);
    }
    String title = (String) value.getValue(Ticket$Table.TICKET_TITLE);
    if (title != null) {
      sqLiteStatement.bindString(3,title);
    } else {
      sqLiteStatement.bindNull(3);
    }
  }
  
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      ModelContainer<Ticket, ?> value) {
    Long columnValue = (Long) value.getValue(Ticket$Table.REMOTE_ID);
    if (columnValue != null) {
      contentValues.put(Ticket$Table.REMOTE_ID,columnValue);
    } else {
      contentValues.putNull(Ticket$Table.REMOTE_ID);
    }
    columnValue = (Long) value.getValue(Ticket$Table.TICKET_NUMBER);
    if (columnValue != null) {
      contentValues.put(Ticket$Table.TICKET_NUMBER,columnValue);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_NUMBER);
    }
    String title = (String) value.getValue(Ticket$Table.TICKET_TITLE);
    if (title != null) {
      contentValues.put(Ticket$Table.TICKET_TITLE,title);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_TITLE);
    }
  }
  
  @Override
  public final boolean exists(ModelContainer<Ticket, ?> containerValue) {
    // Expects a Long under "id", since the value is unboxed for the comparison; a stored 0 counts
    // as not existing.
    return (Long) containerValue.getValue("id") > 0;
  }
  
  @Override
  public final void bindToContentValues(ContentValues contentValues,
      ModelContainer<Ticket, ?> value) {
    // Includes id, written as NULL when the container holds none.
    Long columnValue = (Long) value.getValue(Ticket$Table.ID);
    if (columnValue != null) {
      contentValues.put(Ticket$Table.ID,columnValue);
    } else {
      contentValues.putNull(Ticket$Table.ID);
    }
    columnValue = (Long) value.getValue(Ticket$Table.REMOTE_ID);
    if (columnValue != null) {
      contentValues.put(Ticket$Table.REMOTE_ID,columnValue);
    } else {
      contentValues.putNull(Ticket$Table.REMOTE_ID);
    }
    columnValue = (Long) value.getValue(Ticket$Table.TICKET_NUMBER);
    if (columnValue != null) {
      contentValues.put(Ticket$Table.TICKET_NUMBER,columnValue);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_NUMBER);
    }
    String title = (String) value.getValue(Ticket$Table.TICKET_TITLE);
    if (title != null) {
      contentValues.put(Ticket$Table.TICKET_TITLE,title);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_TITLE);
    }
  }
  
  @Override
  public final ConditionQueryBuilder<Ticket> getPrimaryModelWhere(
      ModelContainer<Ticket, ?> containerValue) {
    // The raw id object goes into the condition without a cast.
    ConditionQueryBuilder<Ticket> clause = new ConditionQueryBuilder<Ticket>(Ticket.class, Condition.column("id").is(containerValue.getValue("id")));
    return clause;
  }
  
  @Override
  public final Ticket toModel(ModelContainer<Ticket, ?> value) {
    // Keys missing from the container leave the new Ticket's defaults: 0 for the numbers and null
    // for the title.
    Ticket model = new Ticket();
    Object columnValue = value.getValue(Ticket$Table.ID);
    if (columnValue != null) {
      model.id = (Long) columnValue;
    }
    columnValue = value.getValue(Ticket$Table.REMOTE_ID);
    if (columnValue != null) {
      model.remoteId = (Long) columnValue;
    }
    columnValue = value.getValue(Ticket$Table.TICKET_NUMBER);
    if (columnValue != null) {
      model.number = (Long) columnValue;
    }
    columnValue = value.getValue(Ticket$Table.TICKET_TITLE);
    if (columnValue != null) {
      model.title = (String) columnValue;
    }
    return model;
  }
  
  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<Ticket, ?> value) {
    // Only columns present in the cursor's projection are put; for missing ones the container's
    // existing entries stay as they were.
    int index_ID = cursor.getColumnIndex("id");
    if(index_ID != -1) {
      value.put(Ticket$Table.ID, cursor.getLong(index_ID));
    }

    int index_RemoteId = cursor.getColumnIndex("remote_id");
    if(index_RemoteId != -1) {
      value.put(Ticket$Table.REMOTE_ID, cursor.getLong(index_RemoteId));
    }

    int index_Number = cursor.getColumnIndex("ticket_number");
    if(index_Number != -1) {
      value.put(Ticket$Table.TICKET_NUMBER, cursor.getLong(index_Number));
    }

    int index_Title = cursor.getColumnIndex("ticket_title");
    if(index_Title != -1) {
      if(cursor.isNull(index_Title)) {
        // A NULL title is stored as an explicit null entry, which the bind methods later write as
        // SQL NULL.
        value.put(Ticket$Table.TICKET_TITLE, null);
      } else {
        value.put(Ticket$Table.TICKET_TITLE, cursor.getString(index_Title));
      }
    }
  }
  
  @Override
  public final void updateAutoIncrement(ModelContainer<Ticket, ?> model,
      long id) {
    // Writes the generated key under "id" so exists and getPrimaryModelWhere see it.
    model.put("id", id);
  }

  @Override
  public final long getAutoIncrementingId(ModelContainer<Ticket, ?> container) {
    // Unboxes the stored id, so it must be present as a Long.
    return (Long) container.getValue("id");
  }
}
