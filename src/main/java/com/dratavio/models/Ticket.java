/*
 * Ticket record used for Gson parsing, Java serialization and the DBFlow ticket table.
 * Ticket$Adapter stores id, remoteId, number and title; userAnswer and token have no column there.
 * The static finders and getMessages query the local database, the latter filtering ticket_message
 * rows by this ticket's id.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class Ticket extends BaseModel implements Serializable {
    public static final String ID_COLUMN = "id";
    @SerializedName(value = ID_COLUMN)
    public long id;

    @SerializedName(value = "remote_id")
    public long remoteId;


    @SerializedName(value = "ticket_number")
    public long number;

    @SerializedName(value = "ticket_title")
    public String title;

    @SerializedName(value = "text")
    public String userAnswer;

    @SerializedName(value = "token")
    public String token;

    public List<TicketMessage> messageList;

    // Lazily loads the messages belonging to this ticket
    public List<TicketMessage> getMessages() {
        // An empty list counts as unloaded, so a ticket without messages queries the table on
        // every call.
        if (messageList == null || messageList.isEmpty()) {
            messageList = new Select()
                    .from(TicketMessage.class)
                    .where(Condition.column(TicketMessage.TICKET_ID).is(id))
                    .queryList();
        }
        return messageList;
    }

    public static List<Ticket> getAll() {
        return new Select()
                .from(Ticket.class).queryList();
    }

    /**
     * querySingle yields one ticket; if several share the number, only one comes back.
     */
    public static Ticket findByNumber(long number) {
        return new Select()
                .from(Ticket.class)
                .where(Condition.column(Ticket$Table.TICKET_NUMBER).eq(number))
                .querySingle();
    }

    public static Ticket findByTitle(String title) {
        return new Select()
                .from(Ticket.class)
                .where(Condition.column(Ticket$Table.TICKET_TITLE).eq(title))
                .querySingle();
    }
}
