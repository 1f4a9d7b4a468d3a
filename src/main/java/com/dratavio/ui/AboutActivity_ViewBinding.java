/*
 * Wires an AboutActivity's views. The constructor looks up the toolbar and version text by id,
 * stores them in the target's fields, and attaches debounced click listeners to seven views that
 * call the target's handlers; every handler except the site row's is reached from both an image
 * and a text view. Each listener's view is kept in its own field so that unbind can detach it.
 * unbind clears the target's fields, removes every listener and drops the target, so a second call
 * throws. Both the constructor and unbind are meant for the UI thread.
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

/**
 * The type parameter lets a subclass of AboutActivity be bound with the same code.
 */
public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds the site row so that unbind can remove its listener; each of the view fields below does
   * the same for one clickable view.
   */
  private View view2131820740;

  private View view2131820741;

  private View view2131820743;

  private View view2131820744;

  private View view2131820746;

  private View view2131820747;

  private View view2131820749;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textviewAppVersion = Utils.findRequiredViewAsType(source, R.id.textview_app_version, "field 'textviewAppVersion'", TextView.class);
    // No cast is needed here, because only the click listener is attached to this view.
    view = Utils.findRequiredView(source, R.id.linearlayout_jera_site, "method 'onLinearLayoutJeraSiteClicked'");
    view2131820740 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in the same burst, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinearLayoutJeraSiteClicked();
      }
    });
    // The image and the text view below both call onHowItWorksClicked, so tapping either one opens
    // the tutorial.
    view = Utils.findRequiredView(source, R.id.imageview_how_it_works, "method 'onHowItWorksClicked'");
    view2131820741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowItWorksClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_how_it_works, "method 'onHowItWorksClicked'");
    view2131820743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowItWorksClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_use_policies, "method 'onUsePoliciesClicked'");
    view2131820744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsePoliciesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_use_policies, "method 'onUsePoliciesClicked'");
    view2131820746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsePoliciesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_support, "method 'onSupportClicked'");
    view2131820747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_support, "method 'onSupportClicked'");
    view2131820749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupportClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy is checked so that a second unbind fails fast instead of writing into a
    // released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textviewAppVersion = null;

    // Each listener is removed before its field is nulled, because the anonymous listeners hold
    // the target and would otherwise keep the activity reachable through its views.
    view2131820740.setOnClickListener(null);
    view2131820740 = null;
    view2131820741.setOnClickListener(null);
    view2131820741 = null;
    view2131820743.setOnClickListener(null);
    view2131820743 = null;
    view2131820744.setOnClickListener(null);
    view2131820744 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131820747.setOnClickListener(null);
    view2131820747 = null;
    view2131820749.setOnClickListener(null);
    view2131820749 = null;

    // Cleared last; this is the state the null check at the top of unbind detects.
    this.target = null;
  }
}
