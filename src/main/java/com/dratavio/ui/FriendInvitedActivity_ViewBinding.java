/*
 * Connects FriendInvitedActivity's toolbar, recycler view and notification text fields to views in
 * the given layout. No click handlers are attached, so unbind only has to clear the fields.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class FriendInvitedActivity_ViewBinding<T extends FriendInvitedActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FriendInvitedActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required: if it is missing or of the wrong type, binding fails here instead of
    // leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerViewFriendsInvited = Utils.findRequiredViewAsType(source, R.id.recyclerview_friends_invited, "field 'recyclerViewFriendsInvited'", RecyclerView.class);
    target.textViewNotificationFriends = Utils.findRequiredViewAsType(source, R.id.textview_notification_friends, "field 'textViewNotificationFriends'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the activity from holding on to its views after unbinding.
    target.toolbar = null;
    target.recyclerViewFriendsInvited = null;
    target.textViewNotificationFriends = null;

    this.target = null;
  }
}
