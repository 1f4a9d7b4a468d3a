package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Class to store a poll with its choices in the database, this poll is related with a PollContainer
 */
public class Poll extends BaseModel implements Serializable {
    // This field we use to link a Poll with a PollContainer
    public static final String POLL_CONTAINER_ID = "poll_container_id";
    /**
     * Column holding the server id, which is distinct from the local row key.
     */
    public static final String POLL_ID = "id";

    /**
     * Auto-increment row key assigned by SQLite; the server id is stored in id.
     */
    @SerializedName("local_id")
    public long localId;

    @SerializedName("id")
    public long id;

    @SerializedName("description")
    public String description;

    @SerializedName(POLL_CONTAINER_ID)
    public long pollContainerId;

    @SerializedName("choices")
    public List<Choice> choices;


    /**
     * Loads choices by server id when none are cached; an empty result is queried again on every
     * call.
     */
    public List<Choice> getChoices() {
        if (choices == null || choices.isEmpty()) {
            choices = new Select().from(Choice.class)
                    .where(Condition.column("poll_id").is(this.id))
                    .queryList();
        }
        return choices;
    }

    /**
     * Method to load all polls stored in the tables
     * @return List with all polls stored in the database
     */
    public static List<Poll> getAll() {
        return new Select().from(Poll.class).queryList();
    }

    /**
     * Finds all polls that belong to the given poll container
     */
    public static List<Poll> findByPollContainerId(long id) {
        return new Select().from(Poll.class)
                .where(Condition.column(POLL_CONTAINER_ID).eq(id))
                .queryList();
    }

    /**
     * Deletes all polls of the given poll container together with their choices
     */
    public static void deleteByPollContainerId(long id) {
        List<Poll> polls = findByPollContainerId(id);
        for(Poll poll: polls) {
            // First delete the choices of the poll
            Choice.deleteByPollId(poll.id);
            poll.delete();
        }
    }

    /**
     * Looks up by server id, not local_id; returns null when no row matches.
     */
    public static Poll findById(long pollId) {
        return new Select().from(Poll.class)
                .where(Condition.column("id").eq(pollId))
                .querySingle();
    }
}
