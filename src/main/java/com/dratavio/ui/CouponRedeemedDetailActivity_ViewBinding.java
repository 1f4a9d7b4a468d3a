/*
 * Connects a CouponRedeemedDetailActivity to its layout by finding ten required views in the
 * source view and assigning them to the activity's fields. The two footers are plain Views, and
 * the rest are cast to Toolbar, ImageView or TextView. There are no click listeners, so unbind
 * only clears the fields and the target, and it throws if called a second time.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class CouponRedeemedDetailActivity_ViewBinding<T extends CouponRedeemedDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponRedeemedDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the expected type. The quoted description names
    // the field in the error raised when it does not.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageViewCompany = Utils.findRequiredViewAsType(source, R.id.imageview_company, "field 'imageViewCompany'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_description, "field 'textViewDescription'", TextView.class);
    target.viewFooterCode = Utils.findRequiredView(source, R.id.view_footer_code, "field 'viewFooterCode'");
    target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textview_code, "field 'textViewCode'", TextView.class);
    target.textViewExpirationDate = Utils.findRequiredViewAsType(source, R.id.textview_expiration_date, "field 'textViewExpirationDate'", TextView.class);
    target.viewFooterRedeem = Utils.findRequiredView(source, R.id.view_footer_redeem, "field 'viewFooterRedeem'");
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.textview_status, "field 'textViewStatus'", TextView.class);
    target.textViewStatusDescription = Utils.findRequiredViewAsType(source, R.id.textview_status_description, "field 'textViewStatusDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here before touching any
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.imageViewCompany = null;
    target.textViewTitle = null;
    target.textViewDescription = null;
    target.viewFooterCode = null;
    target.textViewCode = null;
    target.textViewExpirationDate = null;
    target.viewFooterRedeem = null;
    target.textViewStatus = null;
    target.textViewStatusDescription = null;

    this.target = null;
  }
}
