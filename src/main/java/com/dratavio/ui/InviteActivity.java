package com.dratavio.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.helpers.ShareImageHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.presenters.InvitePresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.PlaceHolderManager;
import com.dratavio.utils.Preferences;

import nucleus.factory.RequiresPresenter;

/**
 * Shares the user's invite link and shows how many friends were invited. The presenter fetches
 * the link once and keeps it; the count is requested each time the screen shows.
 */
@RequiresPresenter(InvitePresenter.class)
public class InviteActivity extends NucleusAppCompatActivity<InvitePresenter> {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.textview_friends_invited) public TextView textViewFriendsInvited;

    public PlaceHolderManager placeHolderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        ToolbarHelper.setup(this, toolbar, R.string.activity_invite_label, true);

        placeHolderManager = new PlaceHolderManager(this, R.id.linearlayout_container,
                R.id.view_loading, R.id.view_error);
    }

    @Override
    protected void onResume() {
        // The presenter takes the view in super.onResume, so the request comes after it.
        super.onResume();
        getPresenter().requestFriendsInvited();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.textview_friends_invited)
    public void friendsInvited() {
        getPresenter().startActivity();
    }

    @OnClick(R.id.button_whats_app)
    public void shareWhatsApp() {
        shareInviteLink();
    }

    @OnClick(R.id.button_facebook)
    public void shareFacebook() {
        shareInviteLink();
    }

    @OnClick(R.id.button_more_options)
    public void shareMoreOptions() {
        shareInviteLink();
    }

    /**
     * Shows the invite tutorial again, which explains how inviting pays.
     */
    @OnClick(R.id.textview_know_more)
    public void knowMore() {
        Preferences.setTutorialInviteSeen(false);
        startActivity(new Intent(this, TutorialInviteActivity.class));
        finish();
    }

    /**
     * Shares the invite image with the stored link through the chooser, where the user picks
     * WhatsApp, Facebook or another app.
     */
    private void shareInviteLink() {
        new ShareImageHelper().execute(this,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_tutorial_share),
                Preferences.getInviteLink());
    }
}
