/*
 * Binds PermissionsActivity's ViewPager by id and sends debounced taps on the settings and exit
 * buttons to onButtonSettingsClicked and onButtonExitClicked. Both buttons only receive listeners,
 * and their view references are kept so unbind can detach them. unbind clears the pager field and
 * throws if called twice.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class PermissionsActivity_ViewBinding<T extends PermissionsActivity> implements Unbinder {
  protected T target;

  private View settingsListenerView;

  private View exitListenerView;

  @UiThread
  public PermissionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if viewpager_default is missing from source or is not a ViewPager.
    target.defaultViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_default, "field 'defaultViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.button_settings, "method 'onButtonSettingsClicked'");
    settingsListenerView = view;
    // Debouncing stops a quick double tap from opening the settings screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_exit, "method 'onButtonExitClicked'");
    exitListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonExitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first so a second unbind fails fast at the check above.
    this.target = null;

    target.defaultViewpager = null;

    settingsListenerView.setOnClickListener(null);
    settingsListenerView = null;
    exitListenerView.setOnClickListener(null);
    exitListenerView = null;
  }
}
