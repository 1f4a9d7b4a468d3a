/*
 * Stores one answer row with a timestamp, an expired flag and an owning container id, and is also
 * mapped to JSON through Gson's SerializedName keys. Its responses are loaded lazily by getPolls
 * and cached in pollResponses, which the adapter uses when saving and deleting. The value
 * constructor and setResponses write to the database right away and remove the PollContainer row
 * with the matching id. Static helpers query or delete every saved answer.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PollAnswer extends BaseModel implements Serializable {

    public static final String COLUMN_ID = "id";

    @SerializedName("id")
    public long id;

    @SerializedName("unix_time")
    public long unixTime;

    @SerializedName("expired")
    public boolean expired;

    @SerializedName("poll_container_id")
    public long pollContainerId;

    @SerializedName("poll_responses")
    public List<PollResponse> pollResponses;

    /**
     * Lazily loads the responses belonging to this answer
     */
    public List<PollResponse> getPolls() {
        // null means not loaded yet; an empty result is cached and not queried again. For an
        // unsaved answer the query matches poll_answer_id 0.
        if (pollResponses == null) {
            pollResponses = new Select().from(PollResponse.class)
                            .where(Condition.column("poll_answer_id").is(id))
                            .queryList();
        }
        return pollResponses;
    }

    public PollAnswer() {
    }

    public PollAnswer(long unixTime, boolean expired, long pollContainerId) {
        this.unixTime = unixTime;
        this.expired = expired;
        this.pollContainerId = pollContainerId;
        // An expired answer removes its container before the answer row is saved.
        if (expired) {
            PollContainer.deleteById(pollContainerId);
        }
        save();
    }

    public void setResponses (List<PollResponse> responses) {
        // Each response is linked to this answer and saved, then appended to the cached list, so
        // pollResponses must already be non-null, for example after getPolls.
        for (PollResponse response : responses) {
            response.associateQueen(this);
            response.save();
            pollResponses.add(response);
        }

        this.save();
        PollContainer.deleteById(pollContainerId);
    }

    /**
     * Returns all poll answers
     *
     * @return Returns all saved poll answers
     */
    public static List<PollAnswer> getAll() {
        return new Select().from(PollAnswer.class).queryList();
    }

    /**
     * Deletes all poll answers
     */
    public static void deleteAll() {
        for (PollAnswer answer : getAll()) {
            // Deleting row by row lets each answer's delete remove its responses too.
            answer.delete();
        }
    }

    /**
     * Returns whether any poll answers are saved
     *
     * @return bool if there are replies
     */
    public static boolean hasReply() {
        // True only when the query returns at least one answer.
        return !(getAll() == null || getAll().size() <= 0);
    }
}
