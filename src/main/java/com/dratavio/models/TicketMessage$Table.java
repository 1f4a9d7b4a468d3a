/*
 * Name constants for the ticket_message table and its columns; TICKET_ID has the same value as
 * TicketMessage.TICKET_ID.
 */
package com.dratavio.models;

public final class TicketMessage$Table {
  public static final String TABLE_NAME = "ticket_message";
  
  public static final String ID = "id";
  
  public static final String TEXT = "text";
  
  public static final String TYPE = "type";
  
  public static final String TICKET_ID = "ticket_id";
  
  public static final String DATE = "date";
}
