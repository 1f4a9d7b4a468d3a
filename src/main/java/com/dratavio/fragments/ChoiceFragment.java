/*
 * Shows one poll as a page. onCreateView reads a "poll_id" long from the arguments, loads that
 * Poll, writes its description and adds one RadioButton for each of its Choice rows. onAttach must
 * already have cast the host activity to OnClickPollListener. Each later change of selection then
 * sends that listener the Choice found by the checked button's id.
 */
package com.dratavio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.models.Choice;
import com.dratavio.models.OnClickPollListener;
import com.dratavio.models.Poll;

public class ChoiceFragment extends Fragment {

    @BindView(R.id.textView_description)
    TextView textViewDescription;

    @BindView(R.id.radiogroup_container)
    RadioGroup radioGroup;

    private Poll poll;

    OnClickPollListener onClickPollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_poll_container, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // -1 marks a missing id, so poll stays null and nothing is drawn.
            long pollId = bundle.getLong("poll_id", -1);
            if(pollId != -1){
                poll = Poll.findById(pollId);
            }

            // A poll deleted meanwhile (its container answered or expired) leaves the page empty.
            if (poll != null) {
                updateLayout();
            }
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnClickPollListener, or the failed cast is rethrown
            // as a ClassCastException and attaching stops.
            onClickPollListener = (OnClickPollListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    private void updateLayout(){
        textViewDescription.setText(poll.description);
        
        // Clearing first keeps a repeated call from stacking a second set of buttons.
        radioGroup.removeAllViews();

        for(Choice choice : Choice.getByPollId(poll.id)){
            RadioButton radioButton = new RadioButton(getContext());

            radioButton.setText(choice.description);
            // The button id carries the choice id, which lets the listener map the checked id back
            // to a Choice through Choice.findById.
            radioButton.setId((int) choice.id);
            radioButton.setTextSize(16);

            RadioGroup.LayoutParams layoutParams =   new RadioGroup.LayoutParams(getContext(), null);
            // These margins are raw pixels, not density-independent units.
            layoutParams.setMargins(16, 16, 16, 16);

            radioButton.setLayoutParams(layoutParams);


            radioGroup.addView(radioButton);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(onClickPollListener != null) {
                    // When the check is cleared the group reports -1, and that value goes to
                    // findById unchanged.
                    onClickPollListener.onItemSelected(Choice.findById(radioGroup.getCheckedRadioButtonId()));
                }
            }
        });
    }
}
