/*
 * Maps Ticket objects to rows of the ticket SQLite table for DBFlow. The bind methods copy fields
 * into a statement or ContentValues, loadFromCursor copies a row back, and the key methods build
 * where clauses on the auto-increment id. The write and delete overrides first run a transaction
 * over the ticket's messages, got through getMessages, and then call the base operation, so
 * message rows are handled before the ticket row.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Ticket$Adapter extends ModelAdapter<Ticket> {

  
  public Ticket$Adapter() {
    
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
      Ticket model) {
    // Indexes 1 to 3 follow the placeholders of getInsertStatementQuery; id is left out because
    // SQLite assigns it through AUTOINCREMENT.
    sqLiteStatement.bindLong(1,model.remoteId);
    sqLiteStatement.bindLong(2,model.number);
    if (model.title != null) {
      sqLiteStatement.bindString(3,model.title);
    } else {
      sqLiteStatement.bindNull(3);
    }
  }
  
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      Ticket model) {
    // Same three columns as the statement binding, without id, so an insert lets the database
    // choose the key.
    contentValues.put(Ticket$Table.REMOTE_ID,model.remoteId);
    contentValues.put(Ticket$Table.TICKET_NUMBER,model.number);
    if (model.title != null) {
      contentValues.put(Ticket$Table.TICKET_TITLE,model.title);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_TITLE);
    }
  }
  
  @Override
  public final boolean exists(Ticket model) {
    // The id stays 0 until a row is stored, so a positive id is taken to mean the ticket already
    // has a row.
    return model.id > 0;
  }
  
  @Override
  public final void bindToContentValues(ContentValues contentValues,
      Ticket model) {
    // Unlike bindToInsertValues this copies id as well, so the values identify the existing row.
    contentValues.put(Ticket$Table.ID,model.id);
    contentValues.put(Ticket$Table.REMOTE_ID,model.remoteId);
    contentValues.put(Ticket$Table.TICKET_NUMBER,model.number);
    if (model.title != null) {
      contentValues.put(Ticket$Table.TICKET_TITLE,model.title);
    } else {
      contentValues.putNull(Ticket$Table.TICKET_TITLE);
    }
  }
  
  @Override
  public final void loadFromCursor(Cursor cursor, Ticket model) {
    // An index of -1 means the cursor's projection lacks that column; the field then keeps the
    // value it already had, such as 0 from newInstance.
    int index_ID = cursor.getColumnIndex("id");
    if(index_ID != -1) {
      model.id = cursor.getLong(index_ID);
    }

    int index_RemoteId = cursor.getColumnIndex("remote_id");
    if(index_RemoteId != -1) {
      model.remoteId = cursor.getLong(index_RemoteId);
    }

    int index_Number = cursor.getColumnIndex("ticket_number");
    if(index_Number != -1) {
      model.number = cursor.getLong(index_Number);
    }

    int index_Title = cursor.getColumnIndex("ticket_title");
    if(index_Title != -1) {
      // A NULL title becomes Java null instead of being read with getString.
      if(cursor.isNull(index_Title)) {
        model.title = null;
      } else {
        model.title = cursor.getString(index_Title);
      }
    }
  }
  
  // Messages are deleted or saved together with their ticket
  @Override
  public final void delete(Ticket model) {
    // getMessages may query ticket_message by this ticket's id; those rows are deleted before the
    // ticket row.
    new DeleteModelListTransaction<TicketMessage>(ProcessModelInfo.withModels(model.getMessages())).onExecute();
    // Dropping the cached list makes a later getMessages call query the table again instead of
    // returning deleted messages.
    model.messageList = null;
    super.delete(model);
  }
  
  @Override
  public final void save(Ticket model) {
    // Messages are saved before the ticket row; insert and update below follow the same order.
    new SaveModelTransaction<TicketMessage>(ProcessModelInfo.withModels(model.getMessages())).onExecute();
    super.save(model);
  }
  
  @Override
  public final void insert(Ticket model) {
    new SaveModelTransaction<TicketMessage>(ProcessModelInfo.withModels(model.getMessages())).onExecute();
    super.insert(model);
  }
  
  @Override
  public final void update(Ticket model) {
    new SaveModelTransaction<TicketMessage>(ProcessModelInfo.withModels(model.getMessages())).onExecute();
    super.update(model);
  }
  
  @Override
  public final void updateAutoIncrement(Ticket model, long id) {
    // Stores the generated key in the model, after which exists returns true for any positive id.
    model.id = id;
  }

  @Override
  public final long getAutoIncrementingId(Ticket model) {
    return model.id;
  }
  
  @Override
  public final ConditionQueryBuilder<Ticket> getPrimaryModelWhere(Ticket model) {
    ConditionQueryBuilder<Ticket> clause = new ConditionQueryBuilder<Ticket>(Ticket.class, Condition.column("id").is(model.id));
    return clause;
  }
  
  @Override
  public final Ticket newInstance() {
    return new Ticket();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ConditionQueryBuilder<Ticket> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Ticket>(Ticket.class, Condition.column("id").is("?"));
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
    return "CREATE TABLE IF NOT EXISTS `ticket`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `remote_id` INTEGER, `ticket_number` INTEGER, `ticket_title` TEXT);";
  }

  @Override
  protected final String getInsertStatementQuery() {
    // SQLite matches column names without regard to case, so these upper-case names reach the
    // lower-case columns created above.
    return "INSERT INTO `ticket` (`REMOTE_ID`, `TICKET_NUMBER`, `TICKET_TITLE`) VALUES (?, ?, ?)";
  }
}
