/*
 * Holds the poll_answers table name and its column names as string constants.
 */
package com.dratavio.models;

public final class PollAnswer$Table {
  public static final String TABLE_NAME = "poll_answers";
  public static final String ID = "id";
  public static final String UNIX_TIME = "unix_time";
  public static final String EXPIRED = "expired";
  public static final String POLL_CONTAINER_ID = "poll_container_id";
}
