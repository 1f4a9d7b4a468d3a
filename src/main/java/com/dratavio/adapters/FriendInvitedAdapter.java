/*
 * Fills a RecyclerView with invited friends. Each row shows the name, formatted email, formatted
 * phone and the points still missing out of 50. The text is colored green or orange depending on
 * whether the friend has earned the invite bonus. The adapter reads the caller's list in place, so
 * changes to that list appear only after the adapter is notified.
 */
package com.dratavio.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.models.FriendInvited;
import com.dratavio.utils.FormatterUtils;

import java.util.List;

public class FriendInvitedAdapter extends RecyclerView.Adapter<FriendInvitedAdapter.FriendInvitedViewHolder> {

    /**
     * The points target a friend must reach; rows show the gap, so a fund of 30 displays 20.
     */
    private static final int POINTS_TO_WIN = 50;

    private Context context;
    private List<FriendInvited> friendsInvited;

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, through the matching
     * _ViewBinding class.
     */
    public class FriendInvitedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview_name_friend)
        public TextView textViewNameFriend;
        @BindView(R.id.textview_points_friend)
        public TextView textViewPointsFriend;
        @BindView(R.id.textview_email_friend)
        public TextView textViewEmailFriend;
        @BindView(R.id.textview_full_phone_friend)
        public TextView textViewFullPhoneFriend;
        @BindView(R.id.textview_situation_points)
        public TextView textViewSituationPoints;
        @BindView(R.id.textview_points_label)
        public TextView textViewPointsLabel;
        @BindView(R.id.linearlayout_friends_invited_container)
        public LinearLayout container;

        public FriendInvitedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public FriendInvitedAdapter(Context context, List<FriendInvited> friendsInvited) {
        this.context = context;
        this.friendsInvited = friendsInvited;
    }

    @Override
    public FriendInvitedAdapter.FriendInvitedViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_friend_invited, parent, false);
        return new FriendInvitedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FriendInvitedViewHolder holder, int position) {
        FriendInvited friendInvited = friendsInvited.get(position);

        // The gap is POINTS_TO_WIN minus fund, with no clamping; a fund of 50 shows 0. When
        // hasInviteBonus is true, this text is replaced further down.
        holder.textViewPointsFriend.setText(String.valueOf(POINTS_TO_WIN - friendInvited.fund));
        holder.textViewNameFriend.setText(friendInvited.name);
        holder.textViewEmailFriend.setText(FormatterUtils.getFormatedEmail(friendInvited.email));

        // The phone is formatted in two passes, the second applied to the first's output. Both
        // branches set visibility because recycled holders keep the previous row's state.
        // INVISIBLE keeps the phone's space in the row.
        if (friendInvited.fullPhone != null) {
            String formated = FormatterUtils.getPhoneCompleatFormated(friendInvited.fullPhone);
            String phoneReplaced = FormatterUtils.getPhoneFormatedSpecial(formated);
            holder.textViewFullPhoneFriend.setText(phoneReplaced);
            holder.textViewFullPhoneFriend.setVisibility(View.VISIBLE);
        } else {
            holder.textViewFullPhoneFriend.setVisibility(View.INVISIBLE);
        }

        // One bonus test picks a single color for all four texts: green with the bonus, orange
        // without.
        holder.textViewNameFriend.setTextColor(ContextCompat.getColor(context,
                friendInvited.hasInviteBonus ? R.color.bg_quaternary_green :
                        R.color.bg_orange_secondary_text));

        holder.textViewPointsFriend.setTextColor(ContextCompat.getColor(context,
                friendInvited.hasInviteBonus ? R.color.bg_quaternary_green :
                        R.color.bg_orange_secondary_text));

        holder.textViewPointsLabel.setTextColor(ContextCompat.getColor(context,
                friendInvited.hasInviteBonus ? R.color.bg_quaternary_green :
                        R.color.bg_orange_secondary_text));

        holder.textViewSituationPoints.setTextColor(ContextCompat.getColor(context,
                friendInvited.hasInviteBonus ? R.color.bg_quaternary_green :
                        R.color.bg_orange_secondary_text));

        // With the bonus, the numeric gap is replaced by an achieved-points string. The number
        // therefore shows only for friends still short of the target.
        if (friendInvited.hasInviteBonus == true) {
            holder.textViewSituationPoints.setText(R.string.activity_friend_invited_win);
            holder.textViewPointsFriend.setText(R.string.activity_friend_Invited_points_achieved);
        } else {
            holder.textViewSituationPoints.setText(R.string.activity_friend_invited_missing_points);
        }
    }

    @Override
    public int getItemCount() {
        return friendsInvited.size();
    }
}
