/*
 * Lists the user's coupons for one pager page in a grid. onCreateView reads the "page" argument
 * and wraps the recycler, empty, loading and error views in a PlaceHolderManager. It then requests
 * the coupons through ApiClient, with this fragment as the Retrofit callback. On success the page
 * takes the active list when its position equals PagerTitleEnum.ACTIVE's ordinal and the inactive
 * list otherwise, or shows the empty view when that list has no items. A failure shows an error
 * view whose retry runs the request again, and tapping a coupon opens its detail screen.
 */
package com.dratavio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.adapters.RedemptionFragmentAdapter;
import com.dratavio.api.ApiClient;
import com.dratavio.models.Coupon;
import com.dratavio.models.PagerTitleEnum;
import com.dratavio.ui.CouponRedeemedDetailActivity;
import com.dratavio.ui.CouponResponse;
import com.dratavio.utils.Constants;
import com.dratavio.utils.PlaceHolderManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponsRedeemedFragment extends Fragment implements RedemptionFragmentAdapter.CuponItemClick, Callback<CouponResponse> {

    public PlaceHolderManager placeHolderManager;

    @BindView(R.id.recyclerview_cupon)
    RecyclerView recyclerView;
    private int positionPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the toolbar home press.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_coupons_redeemed, container, false);
        ButterKnife.bind(this, rootView);

        // The fragment must be created with arguments holding a "page" int before its view is
        // built.
        positionPager =getArguments().getInt("page");

        // Built before setupViews, because requestUserCupons calls showLoading on it.
        placeHolderManager = new PlaceHolderManager(rootView,
                R.id.recyclerview_cupon,
                R.id.view_empty,
                R.id.view_loading,
                R.id.view_error);

        setupViews();

        return rootView;
    }

    public void setupViews() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(DrataVioApplication.getContext(), Constants.NUM_COLUNS);
        recyclerView.setLayoutManager(mLayoutManager);

        requestUserCupons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showErrorView(RetrofitError error) {
        placeHolderManager.hideLoading();

        placeHolderManager.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry swaps the error view for the loading view before sending the request
                // again.
                placeHolderManager.hideError();
                placeHolderManager.showLoading();

                requestUserCupons();
            }
        });
    }

    private void requestUserCupons() {
        placeHolderManager.showLoading();
        ApiClient.getServices().getUserCupons(this);
    }


    private void setupCouponsAdapter(CouponResponse couponResponse) {

        List<Coupon> Cuponlist;

        // Every position other than ACTIVE's ordinal, including positions beyond the enum, shows
        // the inactive list.
        if(positionPager == PagerTitleEnum.ACTIVE.ordinal()){
            Cuponlist= couponResponse.activeCuponList;
        }else{
            Cuponlist= couponResponse.inactiveCuponList;
        }

        // The chosen list must be non-null. An empty list sets no adapter and shows the empty
        // message instead.
        if(Cuponlist.size() != 0) {

            recyclerView.setAdapter(new RedemptionFragmentAdapter(DrataVioApplication.getContext(), Cuponlist, this, positionPager));
        }else{
            placeHolderManager.showEmpty(R.string.fragment_redemption_empty, null, null);
        }
    }

    @Override
    public void success(CouponResponse couponResponse, Response response) {
        placeHolderManager.hideLoading();

        // A null body only hides loading, so neither the list nor the empty view appears.
        if (couponResponse != null) {
            setupCouponsAdapter(couponResponse);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        showErrorView(error);
    }

    @Override
    public void cuponListener(Coupon cupon) {
        // The Coupon travels as an extra under "redemption title extra", so putExtra accepts it
        // only as a Serializable or Parcelable.
        getActivity().startActivity(new Intent(getActivity(), CouponRedeemedDetailActivity.class).putExtra("redemption title extra", cupon));
    }
}
