/*
 * Walks the user through granting overlay, storage and accounts permissions on Android M and
 * later, using a ViewPager of permission pages. Each resume and each onPermissionGranted callback
 * re-checks all three. Once all are granted it moves on to MainActivity; otherwise it may turn the
 * pager to the page that is still missing. Below M nothing needs granting, so it starts
 * MainActivity in a new, cleared task and finishes. The settings button opens the overlay settings
 * on page 0 and the app details settings on other pages.
 */
package com.dratavio.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.adapters.PermissionsPagerAdapter;
import com.dratavio.helpers.CheckCallingOrSelfPermissionHelper;
import com.dratavio.helpers.ShowApplicationDetailsSettingsHelper;
import com.dratavio.utils.OnPermissionRequested;

public class PermissionsActivity extends AppCompatActivity implements OnPermissionRequested {

  @BindView(R.id.viewpager_default)
  ViewPager defaultViewpager;

  private boolean versionPermission;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permissions);
    ButterKnife.bind(this);

    // Computed once; the later checks repeat the SDK test so the M-only Settings.canDrawOverlays
    // call stays guarded.
    versionPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    if (versionPermission) {
      DrataVioApplication.getAnalyticsTracker().sendScreenViewPermissionsScreen();
      final PermissionsPagerAdapter adapter =
          new PermissionsPagerAdapter(getSupportFragmentManager());
      defaultViewpager.setAdapter(adapter);
    } else {
      // Clearing the task keeps this screen and earlier ones off the back stack.
      startActivity(
          new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    checkPermissionsInM();
  }

  private void checkPermissionsInM() {
    if (versionPermission) {
      final boolean hasStoragePermission = CheckCallingOrSelfPermissionHelper
          .check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      final boolean hasAccountsPermission = CheckCallingOrSelfPermissionHelper
          .check(this, Manifest.permission.GET_ACCOUNTS);
      // All three granted: continue to MainActivity and close this screen.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && Settings.canDrawOverlays(this)
          && hasStoragePermission
          && hasAccountsPermission) {

        startActivity(new Intent(this, MainActivity.class));
        finish();
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && Settings.canDrawOverlays(this)) {
          // Overlay granted but storage or accounts missing: turn to page 1.
          changePage(1);
      }
      // Overlay missing while the other two are granted: turn back to page 0. If the overlay and
      // one of the others are both missing, neither branch changes the page.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && !Settings.canDrawOverlays(this)
          && hasStoragePermission
          && hasAccountsPermission) {

           changePage(0);
      }
    }
  }
  /**
   * Same test as versionPermission, evaluated on each call.
   */
  public boolean shouldCheckPermission() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  @OnClick(R.id.button_settings)
  public void onButtonSettingsClicked() {
    if (shouldCheckPermission()) {
      // Page 0 opens the system overlay screen for this package; any other page hands off to
      // ShowApplicationDetailsSettingsHelper.
      if (defaultViewpager.getCurrentItem() == 0
          && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } else {
        ShowApplicationDetailsSettingsHelper.show(this);
      }
    }
  }

  @OnClick(R.id.button_exit)
  public void onButtonExitClicked() {
    finish();
  }

  private void changePage(final int page) {
    // The Handler is created on the UI thread, so the page turn runs there one second later and
    // only if the pager shows another page. Example: a resume with the overlay granted and storage
    // missing posts a turn to page 1 that lands a second later.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        if (defaultViewpager.getCurrentItem() != page) {
          defaultViewpager.setCurrentItem(page);
        }
      }
    }, 1000);
  }

  /**
   * Re-runs the full check so a grant made from a page moves the flow on.
   */
  @Override public void onPermissionGranted(Object permission) {
    checkPermissionsInM();
  }
}
