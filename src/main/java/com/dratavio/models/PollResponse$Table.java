/*
 * Column and table name constants for poll_responses, for building queries without literal
 * strings.
 */
package com.dratavio.models;

public final class PollResponse$Table {
  public static final String CHOICE_ID = "choice_id";
  public static final String ID = "id";
  /**
   * The column that holds the mPollAnswer foreign key.
   */
  public static final String MPOLLANSWER_POLL_ANSWER_ID = "poll_answer_id";
  public static final String POLL_ID = "poll_id";
  public static final String TABLE_NAME = "poll_responses";
}
