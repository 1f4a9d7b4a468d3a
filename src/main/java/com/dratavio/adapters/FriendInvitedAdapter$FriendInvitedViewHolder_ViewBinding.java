/*
 * Binds the views of one invited-friend row for ButterKnife. The constructor looks up each view by
 * id in the inflated row and assigns it to the holder's public fields. unbind sets those same
 * fields back to null. A binding can be unbound only once, because it drops its target at the end
 * of unbind.
 */
package com.dratavio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class FriendInvitedAdapter$FriendInvitedViewHolder_ViewBinding<T extends FriendInvitedAdapter.FriendInvitedViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FriendInvitedAdapter$FriendInvitedViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the row layout lacks the id or
        // holds a view of another type.
        target.container = Utils.findRequiredViewAsType(source, R.id.linearlayout_friends_invited_container, "field 'container'", LinearLayout.class);
        target.textViewNameFriend = Utils.findRequiredViewAsType(source, R.id.textview_name_friend, "field 'textViewNameFriend'", TextView.class);
        target.textViewPointsFriend = Utils.findRequiredViewAsType(source, R.id.textview_points_friend, "field 'textViewPointsFriend'", TextView.class);
        target.textViewEmailFriend = Utils.findRequiredViewAsType(source, R.id.textview_email_friend, "field 'textViewEmailFriend'", TextView.class);
        target.textViewFullPhoneFriend = Utils.findRequiredViewAsType(source, R.id.textview_full_phone_friend, "field 'textViewFullPhoneFriend'", TextView.class);
        target.textViewSituationPoints = Utils.findRequiredViewAsType(source, R.id.textview_situation_points, "field 'textViewSituationPoints'", TextView.class);
        target.textViewPointsLabel = Utils.findRequiredViewAsType(source, R.id.textview_points_label, "field 'textViewPointsLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.textViewNameFriend = null;
        target.textViewPointsFriend = null;
        target.textViewEmailFriend = null;
        target.textViewFullPhoneFriend = null;
        target.textViewSituationPoints = null;
        target.textViewPointsLabel = null;

        // Dropping the target marks this binding as cleared and releases its hold on the holder.
        this.target = null;
    }
}
