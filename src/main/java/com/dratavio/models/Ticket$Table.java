/*
 * Name constants for the ticket table and its columns, shared by the adapter, container and
 * queries.
 */
package com.dratavio.models;

public final class Ticket$Table {
  public static final String TABLE_NAME = "ticket";
  
  public static final String ID = "id";
  
  public static final String REMOTE_ID = "remote_id";
  
  public static final String TICKET_NUMBER = "ticket_number";
  
  public static final String TICKET_TITLE = "ticket_title";
}
