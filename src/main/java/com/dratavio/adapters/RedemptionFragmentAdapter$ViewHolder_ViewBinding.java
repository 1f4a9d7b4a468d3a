/*
 * Binds the card, coupon image, code text, info text and inactive overlay of one coupon row for
 * ButterKnife, and unbind sets them back to null. The overlay is looked up as a plain View; the
 * other views are checked against their types.
 */
package com.dratavio.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavio.R;

public class RedemptionFragmentAdapter$ViewHolder_ViewBinding<T extends RedemptionFragmentAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public RedemptionFragmentAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws, naming the quoted field, if the layout lacks the id or
        // holds a view of another type.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.imageViewCupon = Utils.findRequiredViewAsType(source, R.id.imageview_cupon, "field 'imageViewCupon'", ImageView.class);
        target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textview_code, "field 'textViewCode'", TextView.class);
        target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textView_info, "field 'textViewInfo'", TextView.class);
        target.viewInactiviCupon = Utils.findRequiredView(source, R.id.view_inactivi_cupon, "field 'viewInactiviCupon'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end of unbind, this check throws on any second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardView = null;
        target.imageViewCupon = null;
        target.textViewCode = null;
        target.textViewInfo = null;
        target.viewInactiviCupon = null;

        this.target = null;
    }
}
