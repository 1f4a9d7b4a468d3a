/*
 * Maps TicketMessage objects to the ticket_message SQLite table for DBFlow, in the same pattern as
 * the ticket adapter but with no cascade to other tables. The date passes through the type
 * converter FlowManager holds for Date, which turns it into a Long for storage and back into a
 * Date on load. ticketId holds the owning ticket's id, which Ticket.getMessages uses to select a
 * ticket's messages.
 */
package com.dratavio.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class TicketMessage$Adapter extends ModelAdapter<TicketMessage> {

  
  public TicketMessage$Adapter() {
    
  }
  
  @Override
  public final Class<TicketMessage> getModelClass() {
    return TicketMessage.class;
  }
  
  @Override
  public final String getTableName() {
    return TicketMessage$Table.TABLE_NAME;
  }
  
  @Override
  public final void bindToStatement(SQLiteStatement sqLiteStatement,
      TicketMessage model) {
    // Indexes 1 to 4 follow the column order of getInsertStatementQuery: text, type, ticket_id,
    // date.
    if (model.text != null) {
      sqLiteStatement.bindString(1,model.text);
    } else {
      sqLiteStatement.bindNull(1);
    }
    sqLiteStatement.bindLong(2,model.type);
    sqLiteStatement.bindLong(3,model.ticketId);
    // The converter's database value is cast to Long, so the converter for Date must produce a
    // Long; a null result is bound as SQL NULL.
    Object dateRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.date);
    if (dateRef != null) {
      sqLiteStatement.bindLong(4,(Long)dateRef);
    } else {
      sqLiteStatement.bindNull(4);
    }
  }
  
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      TicketMessage model) {
    if (model.text != null) {
      contentValues.put(TicketMessage$Table.TEXT,model.text);
    } else {
      contentValues.putNull(TicketMessage$Table.TEXT);
    }
    contentValues.put(TicketMessage$Table.TYPE,model.type);
    contentValues.put(TicketMessage$Table.TICKET_ID,model.ticketId);
    Object dateRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.date);
    if (dateRef != null) {
      contentValues.put(TicketMessage$Table.DATE,(Long)dateRef);
    } else {
      contentValues.putNull(TicketMessage$Table.DATE);
    }
  }
  
  @Override
  public final boolean exists(TicketMessage model) {
    // A positive id means the message has already been stored; a fresh message has id 0.
    return model.id > 0;
  }
  
  @Override
  public final void bindToContentValues(ContentValues contentValues,
      TicketMessage model) {
    // Includes id, unlike bindToInsertValues.
    contentValues.put(TicketMessage$Table.ID,model.id);
    if (model.text != null) {
      contentValues.put(TicketMessage$Table.TEXT,model.text);
    } else {
      contentValues.putNull(TicketMessage$Table.TEXT);
    }
    contentValues.put(TicketMessage$Table.TYPE,model.type);
    contentValues.put(TicketMessage$Table.TICKET_ID,model.ticketId);
    Object dateRef = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.date);
    if (dateRef != null) {
      contentValues.put(TicketMessage$Table.DATE,(Long)dateRef);
    } else {
      contentValues.putNull(TicketMessage$Table.DATE);
    }
  }
  
  @Override
  public final void loadFromCursor(Cursor cursor, TicketMessage model) {
    // Columns missing from the cursor, index -1, leave the model's current field values.
    int index_ID = cursor.getColumnIndex("id");
    if(index_ID != -1) {
      model.id = cursor.getLong(index_ID);
    }

    int index_Text = cursor.getColumnIndex("text");
    if(index_Text != -1) {
      if(cursor.isNull(index_Text)) {
        model.text = null;
      } else {
        model.text = cursor.getString(index_Text);
      }
    }

    int index_Type = cursor.getColumnIndex("type");
    if(index_Type != -1) {
      // Read with getInt to fit the int field.
      model.type = cursor.getInt(index_Type);
    }

    int index_TicketId = cursor.getColumnIndex("ticket_id");
    if(index_TicketId != -1) {
      model.ticketId = cursor.getLong(index_TicketId);
    }

    int index_Date = cursor.getColumnIndex("date");
    if(index_Date != -1) {
      if(cursor.isNull(index_Date)) {
        // A NULL date stays null instead of going through the converter.
        model.date = null;
      } else {
        // The stored Long goes back through the same converter used for writing, so a date
        // round-trips.
        model.date = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_Date));
      }
    }
  }
  
  @Override
  public final void updateAutoIncrement(TicketMessage model, long id) {
    model.id = id;
  }

  @Override
  public final long getAutoIncrementingId(TicketMessage model) {
    return model.id;
  }
  
  @Override
  public final ConditionQueryBuilder<TicketMessage> getPrimaryModelWhere(
      TicketMessage model) {
    ConditionQueryBuilder<TicketMessage> clause = new ConditionQueryBuilder<TicketMessage>(TicketMessage.class, Condition.column("id").is(model.id));
    return clause;
  }
  
  @Override
  public final TicketMessage newInstance() {
    return new TicketMessage();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ConditionQueryBuilder<TicketMessage> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<TicketMessage>(TicketMessage.class, Condition.column("id").is("?"));
  }

  @Override
  public final String getCreationQuery() {
    // ticket_id has no foreign-key constraint; messages are removed together with their ticket by
    // Ticket$Adapter.delete.
    return "CREATE TABLE IF NOT EXISTS `ticket_message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `text` TEXT, `type` INTEGER, `ticket_id` INTEGER, `date` INTEGER);";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // SQLite matches column names case-insensitively, so the upper-case names fit the lower-case
    // schema.
    return "INSERT INTO `ticket_message` (`TEXT`, `TYPE`, `TICKET_ID`, `DATE`) VALUES (?, ?, ?, ?)";
  }
}
