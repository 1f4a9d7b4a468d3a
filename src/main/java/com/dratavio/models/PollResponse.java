/*
 * Row of the poll_responses table, which Gson also maps from JSON by the field names given. The
 * answer link is a lazy foreign key container whose "id" entry the adapters store as
 * poll_answer_id.
 */
package com.dratavio.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;

import java.io.Serializable;

public class PollResponse extends BaseModel implements Serializable {

    public static final String POLL_ANSWER_ID = "poll_answer_id";


    @SerializedName("id")
    public long id;

    @SerializedName("poll_id")
    public long pollId;

    @SerializedName("choice_id")
    public long choiceId;

    public ForeignKeyContainer<PollAnswer> mPollAnswer;


    /**
     * Sets both the full model and the "id" entry, since the adapters read only "id" when writing
     * poll_answer_id. A null argument would fail when its id is read.
     */
    public void associateQueen(PollAnswer pollAnswer) {
        mPollAnswer = new ForeignKeyContainer<>(PollAnswer.class);
        mPollAnswer.setModel(pollAnswer);
        mPollAnswer.put("id", pollAnswer.id);
    }
}
