/*
 * Binds the tutorial pager, its page indicator and the skip and next text views into the activity,
 * and routes taps on the two text views to jumpTutorialListener and newPage through debouncing
 * listeners. unbind nulls the four fields, detaches both listeners and drops the target, throwing
 * if called a second time.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class TutorialInviteActivity_ViewBinding<T extends TutorialInviteActivity> implements Unbinder {
  protected T target;

  /**
   * Skip text view, kept so unbind can remove its listener.
   */
  private View view2131296624;

  /**
   * Next text view, kept so unbind can remove its listener.
   */
  private View view2131296631;

  @UiThread
  public TutorialInviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", InkPageIndicator.class);
    // One lookup per clickable view supplies both the typed field and the listener target.
    view = Utils.findRequiredView(source, R.id.textview_jump, "field 'textViewJump' and method 'jumpTutorialListener'");
    target.textViewJump = Utils.castView(view, R.id.textview_jump, "field 'textViewJump'", TextView.class);
    view2131296624 = view;
    // Debouncing ignores repeat taps until the posted re-enable runs, so one tap finishes the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpTutorialListener();
      }
    });
    // The local view is reused for the next button after the skip button has been stored.
    view = Utils.findRequiredView(source, R.id.textview_next, "field 'textViewNext' and method 'newPage'");
    target.textViewNext = Utils.castView(view, R.id.textview_next, "field 'textViewNext'", TextView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mIndicator = null;
    target.textViewJump = null;
    target.textViewNext = null;

    // Both listeners are detached before their references are dropped, so neither view keeps the
    // activity reachable.
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;

    this.target = null;
  }
}
