package com.dratavio.models;

/**
 * Column and table names of {@link PollContainer}.
 */
public final class PollContainer$Table {
  /**
   * The auto-incrementing primary key column.
   */
  public static final String LOCAL_ID = "local_id";

  /**
   * The server id, not the primary key. Its value matches PollContainer.POLL_CONTAINER_ID.
   */
  public static final String ID = "id";

  /**
   * The value is in minutes.
   */
  public static final String TIME_TO_LIVE = "time_to_live";

  /**
   * Stored as INTEGER through the Date type converter.
   */
  public static final String CREATED_AT = "created_at";

  public static final String LOGO_URL = "logo_url";

  public static final String USER_VALUE = "user_value";

  public static final String TITLE = "title";

  /**
   * The column holding the id of the rule.
   */
  public static final String RULE_RULE_ID = "rule_id";

  public static final String TABLE_NAME = "poll_container";
}
