/*
 * Column-name constants for the "choices" table, used by Choice$Adapter and Choice's queries.
 */
package com.dratavio.models;

public final class Choice$Table {
  public static final String TABLE_NAME = "choices";

  public static final String LOCAL_ID = "local_id";

  public static final String ID = "id";

  public static final String DESCRIPTION = "description";

  public static final String POLL_ID = "poll_id";

}
