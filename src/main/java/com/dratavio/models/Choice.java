/*
 * Poll choice record that Gson fills from JSON keys and DBFlow stores in the "choices" table.
 * Static helpers query or delete its rows by poll or by id.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class Choice extends BaseModel implements Serializable {

    /**
     * Holds the same column name as Choice$Table.POLL_ID, and the poll-based queries below build
     * on it.
     */
    public static final String POLL_ID = "poll_id";

    @SerializedName("local_id")
    public long localId;

    @SerializedName("id")
    public long id;

    @SerializedName("description")
    public String description;

    @SerializedName("poll_id")
    public long pollId;

    /**
     * Uses a raw where clause with a bound argument and removes all rows whose poll_id matches.
     */
    public static void deleteByPollId(long pollId) {
        new Delete().from(Choice.class).where(POLL_ID + " = ?", pollId).query();
    }

    public static List<Choice> getAll() {
        return new Select().from(Choice.class).queryList();
    }

    public static List<Choice> getByPollId(long pollId) {
        return new Select().from(Choice.class).where(Condition.column(POLL_ID).eq(pollId)).queryList();
    }

    /**
     * Matches the id column, not the local_id primary key. If several rows share that id,
     * querySingle returns just one of them.
     */
    public static Choice findById(long id) {
        return new Select().from(Choice.class).where(Condition.column(Choice$Table.ID).eq(id)).querySingle();
    }
}
