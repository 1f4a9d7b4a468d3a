/*
 * Column-name constants for the advertisements table, used as ContentValues keys by
 * Advertisement$Adapter; each value must match the lower-case column names in its creation query
 * and the names loadFromCursor looks up.
 */
package com.dratavio.models;

public final class Advertisement$Table {

    /**
     * Table name for this table.
     */
    public static final String TABLE_NAME = "advertisements";

    public static final String ID = "id";

    public static final String TITLE = "title";

    public static final String LINK = "link";

    public static final String IMAGE = "image";

    public static final String PHONE = "phone";

    public static final String TIME_TO_LIVE = "time_to_live";

    public static final String CREATED_AT = "created_at";

    public static final String SHOWN = "shown";

    public static final String EVENTS = "events";

    public static final String USER_ID = "user_id";

    public static final String EVENT_REMOTE_ID = "event_remote_id";

    public static final String OPEN_LINK_DIRECTLY = "open_link_directly";
}
