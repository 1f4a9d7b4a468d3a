/*
 * Binds OpenTicketsActivity's toolbar and ticket RecyclerView by id and sends debounced taps on
 * the support text to newRequestUserVoice. unbind clears both fields and the listener, and throws
 * if the binding was already cleared.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class OpenTicketsActivity_ViewBinding<T extends OpenTicketsActivity> implements Unbinder {
  protected T target;

  private View newRequestListenerView;

  @UiThread
  public OpenTicketsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_open_tickets, "field 'recyclerView'", RecyclerView.class);
    // Only a listener is attached; the target has no field for the support text.
    view = Utils.findRequiredView(source, R.id.textview_support, "method 'newRequestUserVoice'");
    newRequestListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newRequestUserVoice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a repeat call hits the exception above.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;

    newRequestListenerView.setOnClickListener(null);
    newRequestListenerView = null;
  }
}
