/*
 * A presenter-backed screen with a web view for the changelog and a button that closes it.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.presenters.ChangelogPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;

import nucleus.factory.RequiresPresenter;

/**
 * Shows what changed in this version once, after an upgrade; continuing returns to the app.
 */
@RequiresPresenter(ChangelogPresenter.class)
public class ChangelogActivity extends NucleusAppCompatActivity<ChangelogPresenter> {

    @BindView(R.id.activity_changelog_webview) WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog);
        ButterKnife.bind(this);

        // This must come after bind, because before it webview is still null; the presenter then
        // fills the web view.
        getPresenter().loadPage(webview);
    }

    @OnClick(R.id.activity_changelog_continue_button)
    public void continueToApp() {
        // Finishing returns to whichever activity started this one.
        finish();
    }
}
