/*
 * Fetches an invite link once and caches it in Preferences, and loads the list of invited friends
 * for display and for handing to FriendInvitedActivity. When the view is taken and no link is
 * cached, the current user is posted while loading shows, and a non-null result is stored as the
 * link. requestFriendsInvited fills the count text and keeps the list in friends, which
 * startActivity passes on as an extra. A failure of either request shows a dialog whose button
 * finishes the activity.
 */
package com.dratavio.presenters;

import android.content.DialogInterface;
import android.content.Intent;

import com.dratavio.R;
import com.dratavio.api.ApiClient;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.models.FriendInvited;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.User;
import com.dratavio.ui.FriendInvitedActivity;
import com.dratavio.ui.InviteActivity;
import com.dratavio.utils.Preferences;

import java.util.ArrayList;

import nucleus.presenter.Presenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InvitePresenter extends Presenter<InviteActivity> {

    /**
     * Null until requestFriendsInvited succeeds with a view present; startActivity passes it on as
     * it stands.
     */
    private ArrayList<FriendInvited> friends;

    @Override
    protected void onTakeView(InviteActivity activity) {
        super.onTakeView(activity);
        // The link request runs only when none is cached, so later visits skip it and show no
        // loading.
        if(Preferences.getInviteLink() == null){
            if(getView() != null){
                getView().placeHolderManager.showLoading();
            }

            ApiClient.getServices().postInvite(User.getCurrentUser(), new InviteCallback());
        }
    }

    private class InviteCallback implements Callback<GNTResponse> {
        @Override
        public void success(GNTResponse gntResponse, Response response) {
            // The link is stored and loading hidden only with a view and a non-null result;
            // otherwise the loading view stays up.
            if (getView() != null && gntResponse.result != null) {
                Preferences.setInviteLink((String) gntResponse.result);
                getView().placeHolderManager.hideLoading();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            showFailureError();
        }
    }

    public void startActivity() {
        if (getView() != null) {
            // The list travels under the "friends_extra" key, which the receiving activity has to
            // read with the same key.
            getView().startActivity(new Intent(getView(), FriendInvitedActivity.class).putExtra("friends_extra", friends));
        }
    }

    private void showFailureError() {
        if (getView() != null) {
            // The dialog's button finishes the activity, so a failed request closes the invite
            // screen.
            DialogHelper.alert(
                getView(),
                R.string.activity_invite_unavaliable,
                R.string.activity_invite_unavaliable_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getView().finish();
                    }
                },
                null,
                new int[]{ R.string.global_got_it }
            );
        }
    }

    public void requestFriendsInvited() {
        // Both a view and a current user are required, since the request needs the user's token
        // and the result fills the view.
        if (getView() != null && User.getCurrentUser() != null) {
            getView().placeHolderManager.showLoading();
            ApiClient.getServices().getFriendsInvited(User.getCurrentUser().token, new Callback<GNTResponseArray<FriendInvited>>() {
                @Override
                public void success(GNTResponseArray<FriendInvited> gntResponseArray, Response response) {
                    // The size is used both to choose the plural form and as the format argument.
                    // For example, 3 friends picks the plural form and shows "3". Without a view
                    // nothing is kept: the screen asks again when it resumes.
                    if (getView() != null) {
                        getView().textViewFriendsInvited.setText(getView().getResources().getQuantityString(R.plurals.activity_invite_friends_invited, gntResponseArray.result.size(), gntResponseArray.result.size()));

                        friends = gntResponseArray.result;

                        getView().placeHolderManager.hideLoading();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showFailureError();
                }
            });
        }
    }
}
