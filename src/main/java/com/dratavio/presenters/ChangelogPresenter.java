/*
 * Loads the changelog page into the given web view, then records that the changelog no longer
 * needs showing; a null web view skips both steps.
 */
package com.dratavio.presenters;

import android.webkit.WebView;

import com.dratavio.ui.ChangelogActivity;
import com.dratavio.utils.Preferences;

import nucleus.presenter.Presenter;

public class ChangelogPresenter extends Presenter<ChangelogActivity> {

    private static final String URL_PATH = "/updates/3.0.html";

    public void loadPage(WebView webView) {
        if (webView != null) {
            webView.loadUrl("https://api.app.example" + URL_PATH);
            Preferences.setShouldShowChangelog(false);
        }
    }

}
