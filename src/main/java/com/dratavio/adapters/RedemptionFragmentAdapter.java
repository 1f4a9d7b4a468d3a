/*
 * Shows coupons as cards in a RecyclerView, each with an image, a code or status line and an info
 * line, and forwards card taps to the CuponItemClick given at construction. Each bind picks a
 * layout by coupon type. Code coupons show the code or its status plus the expiration date; all
 * others show the redeem status plus a formatted phone. positionPager tells which pager tab holds
 * the list, and on the INACTIVE tab every card gets an overlay.
 */
package com.dratavio.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.helpers.RedeemCuponHelper;
import com.dratavio.models.Coupon;
import com.dratavio.models.PagerTitleEnum;
import com.dratavio.models.TypeCodeStatusEnum;
import com.dratavio.models.TypeCuponEnum;
import com.dratavio.models.TypeRedeemStatusEnum;
import com.dratavio.utils.DateUtil;
import com.dratavio.utils.FormatterUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RedemptionFragmentAdapter extends RecyclerView.Adapter<RedemptionFragmentAdapter.ViewHolder> {

    private final Context context;
    private final List<Coupon> cupons;
    /**
     * The index of the pager tab showing this list, compared against PagerTitleEnum ordinals.
     */
    private final int positionPager;

    private CuponItemClick cuponItemClick;

    /**
     * These status fields only hold the value from the latest bind. Each bind overwrites the one
     * it uses before reading it.
     */
    private TypeCodeStatusEnum codeStatus;

    private TypeRedeemStatusEnum redeemStatus;

    public RedemptionFragmentAdapter(Context context, List<Coupon> cupons, CuponItemClick cuponItemClick,
                                     int positionPager) {
        this.context = context;
        this.cupons = cupons;
        this.cuponItemClick = cuponItemClick;
        this.positionPager = positionPager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupons_redeemed_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String unavaliable = context.getResources().getString(R.string.fragment_redemption_unavaliable);
        final Resources resources = context.getResources();
        final Coupon cupon = cupons.get(position);

        // Shows the overlay on every card when positionPager equals INACTIVE.ordinal(), and hides
        // it for any other tab.
        holder.viewInactiviCupon.setVisibility(positionPager == PagerTitleEnum.INACTIVE.ordinal() ? View.VISIBLE : View.GONE);

        //load cupon image
        if (cupon.imgUrl != null) {
            Picasso.get()
                    .load(cupon.imgUrl)
                    .placeholder(R.drawable.img_placeholder)
                    .into(holder.imageViewCupon);
        } else {
            // Cancelling a pending load stops an earlier request for this recycled holder from
            // replacing the placeholder set here.
            Picasso.get().cancelRequest(holder.imageViewCupon);
            holder.imageViewCupon.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.img_placeholder));
        }

        //cupon listener
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuponItemClick.cuponListener(cupon);
            }
        });

        // Only a typeCode equal to CODE.ordinal() counts as CODE; every other value, including
        // unknown ones, is handled as REDEEM.
        final int cuponType = cupon.type.typeCode;
        final TypeCuponEnum typeCuponEnum = TypeCuponEnum.CODE.ordinal() == cuponType ?
                TypeCuponEnum.CODE : TypeCuponEnum.REDEEM;

        switch (typeCuponEnum) {
            case CODE:
                codeStatus = RedeemCuponHelper.getCodeStatus(cupon.type.status);
                holder.textViewCode.setTextColor(ContextCompat.getColor(context , codeStatus.getColorRes()));

                // The code appears only while the status is UNUSED and the code is non-null. A
                // null code, or any other status, shows the status text instead.
                if (codeStatus.equals(TypeCodeStatusEnum.UNUSED)) {
                    holder.textViewCode.setText(cupon.code != null ? cupon.code : codeStatus.toString());
                } else {
                    holder.textViewCode.setText(codeStatus.toString());
                }

                // Without an expiration date, the info line shows the unavailable string.
                holder.textViewInfo.setText(cupon.exprirationDate!= null ? resources.getString(R.string.fragment_redemption_expiration_date, DateUtil.getDateFormated(cupon.exprirationDate)) : unavaliable);
                break;
            case REDEEM:
                redeemStatus = RedeemCuponHelper.getRedeemStatus(cupon.type.status);
                holder.textViewCode.setText(redeemStatus.toString());
                holder.textViewCode.setTextColor(ContextCompat.getColor(context, redeemStatus.getColorRes()));
                // REDEEM coupons use the info line for the redeem phone instead of a date.
                holder.textViewInfo.setText(FormatterUtils.getPhoneCompleatFormated(cupon.redeemPhone));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cupons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_view)
        CardView cardView;
        @BindView(R.id.imageview_cupon)
        ImageView imageViewCupon;
        @BindView(R.id.textview_code)
        TextView textViewCode;
        @BindView(R.id.textView_info)
        TextView textViewInfo;
        @BindView(R.id.view_inactivi_cupon)
        View viewInactiviCupon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface CuponItemClick {
        public void cuponListener(Coupon cupon);
    }
}
