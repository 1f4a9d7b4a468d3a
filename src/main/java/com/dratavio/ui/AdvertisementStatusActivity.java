/*
 * Shows a fixed status screen with three messages, each built by EmojiHelper from a string
 * resource and a number, and a button that opens the support tickets screen. onCreate reports the
 * screen view to the analytics tracker, binds the views after setContentView, sets up the toolbar
 * and fills in the texts. The home item finishes the activity.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.helpers.ToolbarHelper;

public class AdvertisementStatusActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textview_advertisement_ready)
    TextView textViewAdReady;
    @BindView(R.id.textview_advertisement_quota_exceeded)
    TextView textViewAdQuota;
    @BindView(R.id.textview_advertisement_ad_not_found)
    TextView textViewAdNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement_status);

        // The analytics call does not touch any views, so it can run before binding.
        DrataVioApplication.getAnalyticsTracker().sendScreenViewAd();
        ButterKnife.bind(this);

        ToolbarHelper.setup(this, toolbar, R.string.activity_advertisement_label, true);

        updateView();
    }

    /**
     * The texts depend on no state, so they are set once, from onCreate. Each number is passed to
     * EmojiHelper together with the string id.
     */
    private void updateView() {
        textViewAdNotFound.setText(EmojiHelper.getTextEmoji(R.string.activity_advertisement_status_ad_not_found, 0x1F616));
        textViewAdQuota.setText(EmojiHelper.getTextEmoji(R.string.activity_advertisement_status_quota_exceeded, 0x1F618));
        textViewAdReady.setText(EmojiHelper.getTextEmoji(R.string.activity_advertisement_status_ready, 0x1F603));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the button_user_voice view. It opens OpenTicketsActivity, the same screen as the
     * About screen's support row.
     */
    @OnClick(R.id.button_user_voice)
    public void onLinearLayoutItemSupportContainerClicked() {
        startActivity(new Intent(this, OpenTicketsActivity.class));
    }

}
