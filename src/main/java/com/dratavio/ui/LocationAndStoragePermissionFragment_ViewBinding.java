/*
 * Routes clicks on the fragment's location, storage and accounts buttons to the matching
 * LocationAndStoragePermissionFragment methods. Each clicked view is kept in a field so that
 * unbind can detach its listener. No fields are injected into the fragment.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class LocationAndStoragePermissionFragment_ViewBinding<T extends LocationAndStoragePermissionFragment> implements Unbinder {
  protected T target;

  /**
   * These three fields hold the clickable buttons only so that their listeners can be removed in
   * unbind.
   */
  private View view2131296309;

  private View view2131296319;

  private View view2131296308;

  @UiThread
  public LocationAndStoragePermissionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each button is required: if it is missing from the layout, binding fails here instead of a
    // click doing nothing.
    view = Utils.findRequiredView(source, R.id.button_location_permission, "method 'buttonLocationPermissionClicked'");
    view2131296309 = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not start two
    // permission checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonLocationPermissionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_storage_permission, "method 'buttonStoragePermissionClicked'");
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonStoragePermissionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_get_account_permission, "method 'onButtonGetAccountPermissionClicked'");
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonGetAccountPermissionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // With no bound fields to clear, unbinding only removes the three click listeners and drops
    // the views.
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;

    this.target = null;
  }
}
