/*
 * Shows the About screen: the app version, a toolbar whose home item closes the screen, and
 * tappable rows that open a website, the tutorial through the presenter, a use-policies page and
 * the support tickets screen. onCreate must inflate the layout before ButterKnife.bind, because
 * the binder looks the views up in that content, and the toolbar and version text can only be used
 * after binding.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.presenters.AboutPresenter;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.utils.Constants;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.OpenSiteChromeTabUtil;

import nucleus.factory.RequiresPresenter;

/**
 * Names AboutPresenter as the presenter type that the Nucleus base class supplies through
 * getPresenter().
 */
@RequiresPresenter(AboutPresenter.class)
public class AboutActivity extends NucleusAppCompatActivity<AboutPresenter> {

    @BindView(R.id.textview_app_version)
    TextView textviewAppVersion;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        ToolbarHelper.setup(this, toolbar, R.string.activity_about_label, true);

        // The version string is passed as the format argument of R.string.activity_about_version.
        textviewAppVersion.setText(getString(R.string.activity_about_version, DeviceProvider.getAppVersion(this)));

        // The tracking event is sent only when the build flag MIXPANEL_EVENTS is true.
        if (BuildConfig.MIXPANEL_EVENTS) MixPanelEventUtil.sendTrack("Ver sobre");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item finishes the activity and returns true to mark the event handled;
            // every other item goes to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.linearlayout_jera_site)
    public void onLinearLayoutJeraSiteClicked() {
        // The page opens in a tab through OpenSiteChromeTabUtil only when the major version is
        // strictly greater than Constants.VALUE_MIN_CHROME_VERSION; otherwise a plain ACTION_VIEW
        // intent lets any browser handle it. A missing package counts as version 0.
        if (getChromeVersion() > Constants.VALUE_MIN_CHROME_VERSION) {
            OpenSiteChromeTabUtil.openSite(this, "http://developer.example/");
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/")));
        }
    }

    @OnClick({R.id.imageview_how_it_works, R.id.textview_how_it_works})
    public void onHowItWorksClicked() {
        getPresenter().openTutorial();
    }

    @OnClick({R.id.imageview_use_policies, R.id.textview_use_policies})
    public void onUsePoliciesClicked() {
        // Unlike the site row, this opens through OpenSiteChromeTabUtil without any version check.
        OpenSiteChromeTabUtil.openSite(this, "https://api.app.example/use_policies.html");
    }

    @OnClick({R.id.imageview_support, R.id.textview_support})
    public void onSupportClicked() {
        startActivity(new Intent(this, OpenTicketsActivity.class));
    }

    /**
     * Returns the major version of the installed com.android.chrome package, taken from
     * versionName, or 0 when the package is not found. For example, "12.3.4" gives end 2, so "12"
     * is parsed to 12; a name with no dot is parsed whole.
     */
    private int getChromeVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.android.chrome", 0);
            String name = packageInfo.versionName;
            // Major version is the part before the first dot
            int end = name.indexOf('.');
            return Integer.parseInt(end < 0 ? name : name.substring(0, end));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

}
