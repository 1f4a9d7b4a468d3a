/*
 * Row model for the condition table, linking a rule, a poll, a choice and a target by long ids.
 * Gson fills it from JSON keys that carry the same names as the columns. The static helpers each
 * run a DBFlow select, or a delete, filtered on a single column.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PollCondition extends BaseModel implements Serializable {

    /**
     * Same value as PollCondition$Table.RULE_ID.
     */
    public static final String RULE_ID ="rule_id";

    /**
     * Stays 0 until a save stores the generated row id.
     */
    @SerializedName("id")
    public long id;

    @SerializedName("rule_id")
    public long ruleId;

    @SerializedName("poll_id")
    public long pollId;

    @SerializedName("choice_id")
    public long choiceId;

    @SerializedName("target")
    public long target;


    /**
     * Returns every row whose target column equals the argument.
     */
    public static List<PollCondition> getByTarget(long target) {
        return new Select()
                .from(PollCondition.class)
                .where(Condition.column("target").eq(target))
                .queryList();
    }

    public static List<PollCondition> getByPollId(long pollId){
        return new Select()
                .from(PollCondition.class)
                .where(Condition.column("poll_id").eq(pollId))
                .queryList();
    }

    public static List<PollCondition> getByRuleId(long ruleId) {
        return new Select()
                .from(PollCondition.class)
                .where(Condition.column("rule_id").eq(ruleId))
                .queryList();
    }

    /**
     * Deletes every row with this rule id, passing the id as a bound "?" argument.
     */
    public static void deleteByRuleId(long ruleId) {

        new Delete()
                .from(PollCondition.class)
                .where("rule_id = ?", ruleId)
                .query();
    }

    /**
     * Runs the same poll_id query as getByPollId.
     */
    public static List<PollCondition> findByPollId(long id) {

        return new Select()
                .from(PollCondition.class)
                .where(Condition.column("poll_id").eq(id))
                .queryList();
    }
}
