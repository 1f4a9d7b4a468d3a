/*
 * Rule attached to a poll container. It is stored in the rules table and mapped from JSON by Gson,
 * conditions included. Conditions are loaded lazily from the PollCondition table by rule_id and
 * cached in the field.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PollRule extends BaseModel implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("poll_container_id")
    public long pollContainerId;

    /**
     * Not a table column. PollRule$Adapter saves and deletes these rows alongside the rule.
     */
    @SerializedName("conditions")
    public List<PollCondition> conditions;

    public static final String POLL_CONTAINER_ID = "poll_container_id";

    public List<PollCondition> getConditions() {

        // An empty list counts as not loaded, so a rule with no conditions queries the database
        // again on every call.
        if (conditions == null || conditions.isEmpty()) {
            conditions = new Select().from(PollCondition.class).where(Condition.column("rule_id").is(id)).queryList();
        }

        return conditions;
    }

    public static PollRule getByPollContainerId(long containerId) {
        // Returns a single matching row, or none; if several rules share the container id, only
        // one is returned.
        return new Select().from(PollRule.class).where(Condition.column(POLL_CONTAINER_ID).eq(containerId)).querySingle();
    }
}
