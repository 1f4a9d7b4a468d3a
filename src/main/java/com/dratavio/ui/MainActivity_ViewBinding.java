/*
 * Wires a MainActivity to its inflated layout. The constructor finds each required view in source
 * by id, casts it to the field's declared type and stores it on the target. It then attaches
 * debounced click listeners that forward to target methods. The four views that get listeners are
 * also kept in private fields so unbind can detach them. The constructor runs on the UI thread
 * before the target reads these fields, and unbind works once; after that the target's view fields
 * are null.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared, so a second unbind call
   * fails.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the other three ...ListenerView fields
   * follow the same rule.
   */
  private View syncStatusIconListenerView;

  private View cpiCampaignListenerView;

  private View rescueBalanceListenerView;

  private View showAdListenerView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewSyncStatusTitle = Utils.findRequiredViewAsType(source, R.id.textview_sync_status_title, "field 'textViewSyncStatusTitle'", TextView.class);
    target.textViewSyncStatusDescription = Utils.findRequiredViewAsType(source, R.id.textview_sync_status_description, "field 'textViewSyncStatusDescription'", TextView.class);
    // Found as a plain View first because the same view both fills a field and gets a listener;
    // the description names both uses so a missing view reports each.
    view = Utils.findRequiredView(source, R.id.imageview_sync_status_icon, "field 'imageViewSyncStatusIcon' and method 'onImageViewSyncStatusIconClicked'");
    target.imageViewSyncStatusIcon = Utils.castView(view, R.id.imageview_sync_status_icon, "field 'imageViewSyncStatusIcon'", ImageView.class);
    syncStatusIconListenerView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // previous one, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewSyncStatusIconClicked();
      }
    });
    target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.textview_balance, "field 'textViewBalance'", TextView.class);
    target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.textview_user_name, "field 'textViewUserName'", TextView.class);
    // No type check here: buttonUserVoice is filled as a plain View.
    target.buttonUserVoice = Utils.findRequiredView(source, R.id.button_user_voice, "field 'buttonUserVoice'");
    target.textViewSupport = Utils.findRequiredViewAsType(source, R.id.textview_support, "field 'textViewSupport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_cpi_campaign, "field 'containerCpiCampaign'");
    target.containerCpiCampaign = Utils.castView(view, R.id.container_cpi_campaign, "field 'containerCpiCampaign'", LinearLayout.class);
    cpiCampaignListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGooglePlayToInstallApp();
      }
    });
    target.textViewTimeToExpire = Utils.findRequiredViewAsType(source, R.id.text_view_time_to_expire, "field 'textViewTimeToExpire'", TextView.class);
    target.textViewAppName = Utils.findRequiredViewAsType(source, R.id.text_view_app_name, "field 'textViewAppName'", TextView.class);
    target.appPointsToInstall = Utils.findRequiredViewAsType(source, R.id.text_view_points_to_receive, "field 'appPointsToInstall'", TextView.class);
    target.appDescription = Utils.findRequiredViewAsType(source, R.id.text_view_app_description, "field 'appDescription'", TextView.class);
    target.appToInstallIcon = Utils.findRequiredViewAsType(source, R.id.image_view_app_thumb, "field 'appToInstallIcon'", ImageView.class);
    // This view and view_show_ad only receive a listener; the target keeps no field for either.
    view = Utils.findRequiredView(source, R.id.button_rescue_your_balance, "method 'onButtonRescueYoutBalanceClicked'");
    rescueBalanceListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRescueYoutBalanceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_show_ad, "method 'showAdListener'");
    showAdListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAdListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above still trips on a repeat call even if a later
    // step throws.
    this.target = null;

    target.toolbar = null;
    target.textViewSyncStatusTitle = null;
    target.textViewSyncStatusDescription = null;
    target.imageViewSyncStatusIcon = null;
    target.textViewBalance = null;
    target.textViewUserName = null;
    target.buttonUserVoice = null;
    target.textViewSupport = null;
    target.containerCpiCampaign = null;
    target.textViewTimeToExpire = null;
    target.textViewAppName = null;
    target.appPointsToInstall = null;
    target.appDescription = null;
    target.appToInstallIcon = null;

    // Detaching the listeners drops the anonymous classes' references to the target, so these
    // views no longer call back into it.
    syncStatusIconListenerView.setOnClickListener(null);
    syncStatusIconListenerView = null;
    cpiCampaignListenerView.setOnClickListener(null);
    cpiCampaignListenerView = null;
    rescueBalanceListenerView.setOnClickListener(null);
    rescueBalanceListenerView = null;
    showAdListenerView.setOnClickListener(null);
    showAdListenerView = null;
  }
}
