/*
 * A ButterKnife binding of CouponsRedeemedFragment's coupon list: it is set when the view is built
 * and set to null on unbind, so the fragment does not keep a destroyed view.
 */
package com.dratavio.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class CouponsRedeemedFragment_ViewBinding<T extends CouponsRedeemedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponsRedeemedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_cupon, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Clearing the target makes any later unbind fail at once instead of clearing twice.
    this.target = null;
  }
}
