/*
 * Binds the holder's root, message text and date text by id from the inflated item layout, then
 * sets them back to null in unbind. findRequiredView fails when an id is missing, so the item
 * layout must contain all three ids.
 */
package com.dratavio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class UserVoiceTicketAdapter$UserVoiceViewHolder_ViewBinding<T extends UserVoiceTicketAdapter.UserVoiceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserVoiceTicketAdapter$UserVoiceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textview_message_ticket, "field 'textViewMessage'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'textViewDate'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.textViewMessage = null;
    target.textViewDate = null;

    this.target = null;
  }
}
