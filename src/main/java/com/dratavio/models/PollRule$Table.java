/*
 * Column and table name constants for the rules table.
 */
package com.dratavio.models;

public final class PollRule$Table {
  public static final String ID = "id";
  public static final String POLL_CONTAINER_ID = "poll_container_id";
  public static final String TABLE_NAME = "rules";
}
