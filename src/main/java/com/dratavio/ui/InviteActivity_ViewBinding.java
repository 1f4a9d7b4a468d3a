/*
 * Connects InviteActivity's toolbar and friends-invited text to views in the given layout. It also
 * routes clicks on five views to the activity's friendsInvited, shareWhatsApp, shareMoreOptions,
 * shareFacebook and knowMore methods. Each clicked view is kept in its own field so that unbind
 * can detach every listener and clear the two bound fields.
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

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds one clickable view, so that unbind can remove its listener.
   */
  private View view2131296620;

  private View view2131296321;

  private View view2131296310;

  private View view2131296307;

  private View view2131296625;

  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view is both a bound field and a click target. It is first found as a plain View, then
    // cast to TextView for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.textview_friends_invited, "field 'textViewFriendsInvited' and method 'friendsInvited'");
    target.textViewFriendsInvited = Utils.castView(view, R.id.textview_friends_invited, "field 'textViewFriendsInvited'", TextView.class);
    view2131296620 = view;
    // Debounced listeners drop rapid repeated taps, so a double tap does not start the same share
    // or navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendsInvited();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_whats_app, "method 'shareWhatsApp'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWhatsApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_more_options, "method 'shareMoreOptions'");
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMoreOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'shareFacebook'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_know_more, "method 'knowMore'");
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.knowMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textViewFriendsInvited = null;

    // Each listener is set to null before its field is dropped, so the views stop calling back
    // into the activity once it is unbound.
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;

    this.target = null;
  }
}
