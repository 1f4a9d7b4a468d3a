/*
 * Connects PollActivity's annotated fields to the views found in the layout and sends clicks on
 * the next and previous views to nextPollListener and previousPollListener through
 * DebouncingOnClickListener. The constructor fills every field. unbind clears the same fields and
 * listeners and then drops the target, so it works once only, and a second call throws
 * IllegalStateException.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class PollActivity_ViewBinding<T extends PollActivity> implements Unbinder {
  /**
   * Activity that receives the views; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Holds the next view so that unbind can remove its click listener.
   */
  private View view2131296583;

  /**
   * Holds the previous view so that unbind can remove its click listener.
   */
  private View view2131296586;

  @UiThread
  public PollActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, so a missing view fails here
    // rather than later.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewUserValue = Utils.findRequiredViewAsType(source, R.id.textView_points, "field 'textViewUserValue'", TextView.class);
    // The description names both the field and the listener method and is used in the error raised
    // if this view is missing.
    view = Utils.findRequiredView(source, R.id.textView_next, "field 'textViewNext' and method 'nextPollListener'");
    target.textViewNext = Utils.castView(view, R.id.textView_next, "field 'textViewNext'", TextView.class);
    view2131296583 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid double
    // tap calls nextPollListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPollListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_previous, "field 'textViewPrevious' and method 'previousPollListener'");
    target.textViewPrevious = Utils.castView(view, R.id.textView_previous, "field 'textViewPrevious'", TextView.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousPollListener();
      }
    });
    target.textViewNumberPolls = Utils.findRequiredViewAsType(source, R.id.textView_number_polls, "field 'textViewNumberPolls'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.pager = null;
    target.toolbar = null;
    target.textViewUserValue = null;
    target.textViewNext = null;
    target.textViewPrevious = null;
    target.textViewNumberPolls = null;

    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;

    this.target = null;
  }
}
