/*
 * Lists the friends the user has invited, from a serializable list passed in the launching intent
 * under "friends_extra". The RecyclerView gets a vertical layout and divider first. A non-empty
 * list is then shown through FriendInvitedAdapter. A missing or empty list shows the empty
 * placeholder and hides the notification text instead.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.adapters.FriendInvitedAdapter;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.FriendInvited;
import com.dratavio.presenters.FriendInvitedPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.DividerItemDecoration;
import com.dratavio.utils.PlaceHolderManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FriendInvitedPresenter.class)
public class FriendInvitedActivity extends NucleusAppCompatActivity<FriendInvitedPresenter> {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.recyclerview_friends_invited)
    public RecyclerView recyclerViewFriendsInvited;

    @BindView(R.id.textview_notification_friends)
    public TextView textViewNotificationFriends;

    /**
     * Stays null when the intent has no "friends_extra" extra. That case is handled the same as an
     * empty list.
     */
    private List<FriendInvited> friends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_invited);

        ButterKnife.bind(this);

        ToolbarHelper.setup(this, toolbar, getString(R.string.ativity_friend_invited_label), true);

        PlaceHolderManager placeHolderManager = new PlaceHolderManager(this, R.id.recyclerview_friends_invited, R.id.view_empty);

        if (getIntent().hasExtra("friends_extra")) {
            // Unchecked cast: the extra has to be a serializable List of FriendInvited, or reading
            // the items later fails.
            friends = (List<FriendInvited>) getIntent().getSerializableExtra("friends_extra");
        }

        // The layout manager and divider are set in both branches, so an adapter added later still
        // lays out as a vertical list.
        recyclerViewFriendsInvited.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFriendsInvited.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        if (friends != null && friends.size() > 0) {
            FriendInvitedAdapter adapter = new FriendInvitedAdapter(this, friends);
            recyclerViewFriendsInvited.setAdapter(adapter);
        } else {
            placeHolderManager.showEmpty(R.string.activity_friend_invited_list_empty, null, null);
            // Hidden together with the empty placeholder, because the notification text only
            // applies when there are friends to show.
            textViewNotificationFriends.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
