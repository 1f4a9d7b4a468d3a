/*
 * Binds the root, title, last-message and date views of one open-ticket row for ButterKnife, and
 * unbind sets them back to null. root is looked up with findRequiredView and no type check,
 * because the holder field is a plain View.
 */
package com.dratavio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class OpenTicketsAdapter$ViewHolder_ViewBinding<T extends OpenTicketsAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public OpenTicketsAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'textViewTitle'", TextView.class);
        target.textViewLastMessage = Utils.findRequiredViewAsType(source, R.id.textview_last_message, "field 'textViewLastMessage'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textview_date, "field 'textViewDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so any second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.root = null;
        target.textViewTitle = null;
        target.textViewLastMessage = null;
        target.textViewDate = null;

        this.target = null;
    }
}
