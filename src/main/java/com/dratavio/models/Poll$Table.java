package com.dratavio.models;

/**
 * This is generated code. Please do not modify
 */
public final class Poll$Table {
  /**
   * Column name constants matching the polls table that the adapter creates.
   */
  public static final String TABLE_NAME = "polls";

  public static final String LOCAL_ID = "local_id";

  public static final String ID = "id";

  public static final String DESCRIPTION = "description";

  public static final String POLL_CONTAINER_ID = "poll_container_id";
}
