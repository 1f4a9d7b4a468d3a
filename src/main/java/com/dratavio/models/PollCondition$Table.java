/*
 * String constants naming the `condition` table and its columns, the same strings the adapters and
 * query helpers use.
 */
package com.dratavio.models;

// region Table Class
public final class PollCondition$Table {

    public static final String TABLE_NAME = "condition";

    public static final String ID = "id";

    public static final String RULE_ID = "rule_id";

    public static final String POLL_ID = "poll_id";

    public static final String CHOICE_ID = "choice_id";

    public static final String TARGET = "target";
}
// endregion Table Class
