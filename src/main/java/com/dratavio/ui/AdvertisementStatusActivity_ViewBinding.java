/*
 * Binds an AdvertisementStatusActivity. The constructor fills the target's toolbar and three text
 * fields from the source view by id, and attaches a debounced click listener to the
 * button_user_voice view that calls the target's handler. unbind nulls those fields, detaches the
 * listener and clears target, so a second unbind throws IllegalStateException.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class AdvertisementStatusActivity_ViewBinding<T extends AdvertisementStatusActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener from this view.
   */
  private View view2131820735;

  @UiThread
  public AdvertisementStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, and the quoted field name is used in
    // that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewAdReady = Utils.findRequiredViewAsType(source, R.id.textview_advertisement_ready, "field 'textViewAdReady'", TextView.class);
    target.textViewAdQuota = Utils.findRequiredViewAsType(source, R.id.textview_advertisement_quota_exceeded, "field 'textViewAdQuota'", TextView.class);
    target.textViewAdNotFound = Utils.findRequiredViewAsType(source, R.id.textview_advertisement_ad_not_found, "field 'textViewAdNotFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_user_voice, "method 'onLinearLayoutItemSupportContainerClicked'");
    view2131820735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearLayoutItemSupportContainerClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textViewAdReady = null;
    target.textViewAdQuota = null;
    target.textViewAdNotFound = null;

    // The listener is detached because it holds the target.
    view2131820735.setOnClickListener(null);
    view2131820735 = null;

    this.target = null;
  }
}
