/*
 * Renders one page of the invite tutorial. The "tutorial_position" argument picks the page's
 * background colour, icon, title and instruction text. Positions 0, 1 and 2 select the share,
 * friends and win pages. Any other position, or a missing bundle, leaves the layout as inflated.
 */
package com.dratavio.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;

public class TutorialInviteFragment extends Fragment {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.textview_description)
    TextView textViewDescription;

    @BindView(R.id.textview_title)
    TextView textViewTitle;

    @BindView(R.id.imageview_ic_tutorial)
    ImageView imageViewTutorial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_tutorial_invite, container, false);
        ButterKnife.bind(this, rootView);

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // -1 stands for a missing argument and skips updateLayout.
            int position = bundle.getInt("tutorial_position", -1);

            if(position != -1){
                updateLayout(position);
            }
        }

        return rootView;
    }

    private void updateLayout(int position){
        // Resources and colours are read through getActivity, which is non-null while an attached
        // fragment builds its view.
        Resources res = getActivity().getResources();

        // There is no default case, so positions above 2 keep the inflated look.
        switch (position){
            case 0:
                root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_tertiary_yellow));
                imageViewTutorial.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tutorial_share));
                textViewTitle.setText(res.getString(R.string.fragment_tutorial_share_share));
                textViewDescription.setText(res.getString(R.string.fragment_tutorial_share_instruction));
                break;
            case 1:
                root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_sexternary_blue));
                imageViewTutorial.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tutorial_friends));
                textViewTitle.setText(res.getString(R.string.fragment_tutorial_friends));
                textViewDescription.setText(res.getString(R.string.fragment_tutorial_friends_instruction));
                break;
            case 2:
                root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_quaternary_green));
                imageViewTutorial.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tutorial_win));
                textViewTitle.setText(res.getString(R.string.fragment_tutorial_win));
                textViewDescription.setText(res.getString(R.string.fragment_tutorial_win_instruction));
                break;
        }
    }
}
