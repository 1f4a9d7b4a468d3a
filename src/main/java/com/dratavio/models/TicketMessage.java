/*
 * One message of a ticket, filled by Gson from JSON and stored by TicketMessage$Adapter; ticketId
 * links it to its ticket's id.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

public class TicketMessage extends BaseModel implements Serializable {

    /**
     * Serves both as the JSON key and as the column name in Ticket.getMessages.
     */
    public static final String TICKET_ID = "ticket_id";

    @SerializedName(value = "id")
    public long id;

    @SerializedName(value = "text")
    public String text;

    @SerializedName(value = "type")
    public int type;

    @SerializedName(value = TICKET_ID)
    public long ticketId;

    @SerializedName(value = "date")
    public Date date;
}
