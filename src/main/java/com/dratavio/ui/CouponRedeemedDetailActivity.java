/*
 * Shows the details of one redeemed coupon. onCreate reads the Coupon from the intent and starts a
 * GetImageAsyncTask for its image, passing itself as the receiver whose setBackgroud puts the
 * drawable on the toolbar. It then classifies the coupon and fills the views. setupViewVisibility
 * must run before setupViews, because it sets typeCuponEnum and the matching status enum that
 * setupViews switches on. Only the footer for the coupon's type is shown.
 */
package com.dratavio.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.helpers.RedeemCuponHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.Coupon;
import com.dratavio.models.TypeCodeStatusEnum;
import com.dratavio.models.TypeCuponEnum;
import com.dratavio.models.TypeRedeemStatusEnum;
import com.dratavio.utils.DateUtil;
import com.dratavio.utils.GetImageAsyncTask;
import com.squareup.picasso.Picasso;

public class CouponRedeemedDetailActivity extends AppCompatActivity implements GetImageAsyncTask.PutBackgrouImage {
	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.imageview_company) ImageView imageViewCompany;
	@BindView(R.id.textview_title) TextView textViewTitle;
	@BindView(R.id.textview_description) TextView textViewDescription;
	@BindView(R.id.view_footer_code) View viewFooterCode;
	@BindView(R.id.textview_code) TextView textViewCode;
	@BindView(R.id.textview_expiration_date) TextView textViewExpirationDate;
	@BindView(R.id.view_footer_redeem) View viewFooterRedeem;
	@BindView(R.id.textview_status) TextView textViewStatus;
	@BindView(R.id.textview_status_description) TextView textViewStatusDescription;

	/**
	 * Read from the intent extras; every method below dereferences it without a null check.
	 */
	private Coupon cupon;
	private TypeCuponEnum typeCuponEnum;
	/**
	 * Set only for CODE coupons. For REDEEM coupons it stays null.
	 */
	private TypeCodeStatusEnum codeStatus;
	/**
	 * Set only for REDEEM coupons. For CODE coupons it stays null.
	 */
	private TypeRedeemStatusEnum typeRedeemStatusEnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_redeemed_detail);
		ButterKnife.bind(this);
		
		//        Get Cupon Data.
		if (getIntent().getExtras() != null) {
			// Callers must supply the coupon under one of these two keys. When both are present,
			// the first key is used.
			if (getIntent().getExtras().containsKey("redemption title extra")) {
				cupon = (Coupon) getIntent().getSerializableExtra("redemption title extra");
			} else {
				cupon = (Coupon) getIntent().getSerializableExtra("value_coupon_object");
			}
		}
		
		ToolbarHelper.setupCuston(this, toolbar, true);
		//        Set BackGound to the toolBar.
		new GetImageAsyncTask(this, this, cupon.imgUrl);
		setupViewVisibility();
		setupViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private void setupViews() {
		// Fallback text for the title, description and expiration date when the coupon lacks them.
		String unavaliable = getResources().getString(R.string.fragment_redemption_unavaliable);
		
//        Image company
		Picasso.get().load(cupon.logoUrl).into(imageViewCompany);
		
//        Title cupon.
		textViewTitle.setText(cupon.title != null ? cupon.title : unavaliable);
//        Description cupon.
		textViewDescription.setText(cupon.description != null ? cupon.description : unavaliable);
		
		switch (typeCuponEnum) {
			case CODE:
				// The code's color follows its status, whatever text is shown.
				textViewCode.setTextColor(ContextCompat.getColor(this, codeStatus.getColorRes()));
//                Code cupon.
				if (codeStatus.equals(TypeCodeStatusEnum.UNUSED)) {
					textViewCode.setText(cupon.code != null ? cupon.code : codeStatus.toString());
				} else {
					textViewCode.setText(codeStatus.toString());
				}
				
//                Expiration Date cupon.
				textViewExpirationDate.setText(cupon.exprirationDate != null ?
						getResources().getString(R.string.fragment_redemption_expiration_date,
								DateUtil.getDateFormated(cupon.exprirationDate)) : unavaliable);
				break;
			case REDEEM:
				// Uses typeRedeemStatusEnum, which setupViewVisibility set for this branch.
				textViewStatus.setTextColor(ContextCompat.getColor(this, typeRedeemStatusEnum.getColorRes()));
//                Redeem status.
				textViewStatus.setText(typeRedeemStatusEnum.toString());
				textViewStatusDescription.setText(cupon.type.description);
				break;
			default:
				break;
		}
	}
	
	private void setupViewVisibility() {
		// Any typeCode other than CODE's ordinal, including unknown values, is treated as REDEEM.
		// Because of this, the default branches here and in setupViews are never reached.
		typeCuponEnum = cupon.type.typeCode == TypeCuponEnum.CODE.ordinal() ? TypeCuponEnum.CODE : TypeCuponEnum.REDEEM;
		
		viewFooterCode.setVisibility(TypeCuponEnum.CODE.equals(typeCuponEnum) ? View.VISIBLE : View.GONE);
		viewFooterRedeem.setVisibility(TypeCuponEnum.REDEEM.equals(typeCuponEnum) ? View.VISIBLE : View.GONE);
		
		switch (typeCuponEnum) {
			case CODE:
				codeStatus = RedeemCuponHelper.getCodeStatus(cupon.type.status);
				break;
			case REDEEM:
				typeRedeemStatusEnum = RedeemCuponHelper.getRedeemStatus(cupon.type.status);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Callback from GetImageAsyncTask that receives the loaded coupon image and uses it as the
	 * toolbar background.
	 */
	@Override
	public void setBackgroud(Drawable drawable) {
		toolbar.setBackground(drawable);
	}
}
