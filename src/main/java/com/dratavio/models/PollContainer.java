/*
 * Holds one poll group as a database row in poll_container, keyed locally by localId and matched
 * to its polls and rule through the server id. Polls are fetched lazily and cached in the polls
 * field. Static helpers list, find, check and delete containers, and expiry is derived from
 * createdAt plus a lifetime in minutes. For each expired container, the notify helper cancels a
 * notification and builds a PollAnswer.
 */
package com.dratavio.models;

import android.app.NotificationManager;
import android.content.Context;

import com.dratavio.synchronizers.Synchronizer;
import com.dratavio.utils.Constants;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PollContainer extends BaseModel implements Serializable {
    /**
     * Column for the server id, not the auto-incrementing local_id.
     */
    public static final String POLL_CONTAINER_ID = "id";

    /**
     * Stays zero until the row is inserted; the adapter treats the model as stored only when this
     * is above zero.
     */
    @SerializedName("local_id")
    public long localId;

    @SerializedName("id")
    public long id;

    @SerializedName("user_value")
    public int userValue;

    @SerializedName("title")
    public String title;

    // Minutes
    @SerializedName("time_to_live")
    public long timeToLive;

    @SerializedName("logo_url")
    public String logoUrl;

    /**
     * Package-private so the adapter can clear it after a delete.
     */
    @SerializedName("polls")
    List<Poll> polls;

    @SerializedName("rule")
    public PollRule rule;

    public Date createdAt;

    public List<Poll> getPolls() {
        // An empty cached list is queried again, so a container with no polls hits the database on
        // every call.
        if (this.polls == null || this.polls.isEmpty()) {
            this.polls = new Select()
                    .from(Poll.class)
                    .where(Condition.column("poll_container_id").is(this.id))
                    .queryList();
        }

        return this.polls;
    }

    public static List<PollContainer> getAll() {
        return new Select()
                .from(PollContainer.class)
                .queryList();
    }

    public static PollContainer findById(long id) {
        return new Select()
                .from(PollContainer.class)
                .where(Condition.column(POLL_CONTAINER_ID).eq(id))
                .querySingle();
    }

    public static void sendPollContainerExpired(Context context) {
        List<PollContainer> pollContainers = getAll();

        // Each expired container repeats the cancel, so the same notification may be cancelled
        // several times.
        for (PollContainer pollContainer : pollContainers) {
            if (pollContainer.isExpired()) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    notificationManager.cancel(Constants.NOTIFICATION_POLL_PLUS);
                }

                new PollAnswer(
                        Synchronizer.getUnixTime(),
                        true,
                        pollContainer.id
                );
            }
        }
    }

    public static boolean pollContainerExists(long id) {
        PollContainer pollContainer = new Select()
                .from(PollContainer.class)
                .where(Condition.column(POLL_CONTAINER_ID).eq(id))
                .querySingle();

        return pollContainer != null;
    }

    /**
     * A missing createdAt counts as expired. For example, with timeToLive 5 the lifetime is 300000
     * ms, so the container is expired once now passes createdAt plus 300000.
     */
    public boolean isExpired() {
        return this.createdAt == null || Calendar.getInstance().getTimeInMillis() > this.createdAt.getTime() + this.getTTLMiliSeconds();
    }

    public long getTTLMiliSeconds() {
        // Multiplies as long, converting minutes to milliseconds.
        return this.timeToLive * 60 * 1000;
    }

    public static PollContainer getOne() {
        List<PollContainer> pollContainers = PollContainer.getAll();

        // Returns the first row of an unordered query, or null when the table is empty.
        if (pollContainers != null && pollContainers.size() > 0) {
            return pollContainers.get(0);
        }
        return null;
    }

    public static void deleteById(long containerId) {
        PollContainer pollContainer = PollContainer.findById(containerId);
        if (pollContainer != null) {
            pollContainer.delete();
        }

        // Still runs when no container was found, so an orphaned rule and its conditions are
        // removed too.
        PollRule pollRule = PollRule.getByPollContainerId(containerId);
        if (pollRule != null) {
            PollCondition.deleteByRuleId(pollRule.id);

            pollRule.delete();
        }

        Poll.deleteByPollContainerId(containerId);
    }

    public boolean isValid() {
        // Any poll without a description makes the container invalid; with no polls, validity
        // depends only on expiry.
        for (Poll poll : Poll.findByPollContainerId(id)) {
            if (poll.description == null) {
                return false;
            }
        }

        return !this.isExpired();
    }
}
