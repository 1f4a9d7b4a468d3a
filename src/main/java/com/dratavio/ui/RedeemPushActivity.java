/*
 * Shows the details of a redeemed credit: the value, phone number and operator from a RedeemPush
 * passed as the value_coupon_object extra. onCreate reads the extra, logs an analytics event when
 * that is enabled, sets up the toolbar and fills the views through setupViews.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.RedeemPush;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.ValueFormater;

public class RedeemPushActivity extends AppCompatActivity {

    @BindView(R.id.textview_value) TextView textViewValue;
    @BindView(R.id.textview_phone_number) TextView textViewPhone;
    @BindView(R.id.textview_operator) TextView textViewOperator;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private RedeemPush redeemPush;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeemed_credits);
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            // The extra has to hold a serialized RedeemPush, since the cast fails for any other
            // type.
            redeemPush = (RedeemPush) getIntent().getSerializableExtra("value_coupon_object");

            if (BuildConfig.MIXPANEL_EVENTS) {
                MixPanelEventUtil.redeemYourCreditis(
                        String.valueOf(redeemPush.phoneOperator), redeemPush.value);
            }
        }

        ToolbarHelper.setup(this, toolbar, R.string.activity_redeem_push_label, true);

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes this screen directly, with no state to check.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        // value is stored as text, parsed to a double and formatted by ValueFormater before it
        // goes into the result string; text that is not a number makes parseDouble throw
        // NumberFormatException.
        textViewValue.setText(getString(R.string.activity_redeem_push_value_result,
                ValueFormater.formatDouble(Double.parseDouble(redeemPush.value))));
        textViewOperator.setText(redeemPush.phoneOperator);
        textViewPhone.setText(redeemPush.phoneNumber);
    }
}
