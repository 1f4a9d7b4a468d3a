/*
 * Declares the backend's REST calls for Retrofit, which turns each annotated method into an HTTP
 * request on the endpoint set in ApiClient. Most methods return void and take a Callback, so they
 * run in the background and report success or failure through it. postSync alone returns its
 * response directly. Bodies go out as JSON through the Gson converter. Replies come wrapped in
 * GNTResponse for one object or GNTResponseArray for a list.
 */
package com.dratavio.api;

import com.dratavio.models.ForgotPassword;
import com.dratavio.models.FriendInvited;
import com.dratavio.models.GCMToken;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.GNTResponseArray;
import com.dratavio.models.HotSpots;
import com.dratavio.models.Login;
import com.dratavio.models.PhoneOperator;
import com.dratavio.models.RedeemBalance;
import com.dratavio.models.Ticket;
import com.dratavio.models.UpdatePassword;
import com.dratavio.models.UpgradeUser;
import com.dratavio.models.User;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.synchronizers.SyncRequest;
import com.dratavio.synchronizers.SyncResponse;
import com.dratavio.ui.CouponResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface ApiServices {

    @POST("/sign_in")
    void postLogin(@Body Login login, Callback<GNTResponse<User>> response);

    @POST("/users")
    void postCreateUser(@Body User user, Callback<GNTResponse<User>> response);

    @GET("/phone-operators/list")
    void getPhoneOperators(Callback<GNTResponseArray<PhoneOperator>> response);


    @PUT("/users/me/password")
    void putUpdatePassword(@Body UpdatePassword updatePassword, Callback<GNTResponse<UpdatePassword>> response);

    @POST("/users/me/upgrade")
    void postUpgradeProfile(@Body UpgradeUser upgradeUser, Callback<GNTResponse<User>> response);

    @PUT("/users/me")
    void updateProfile(@Body User user, Callback<GNTResponse<User>> response);

    @GET("/advertisements/locations")
    void getHotspots(@Query("token") String token, Callback<GNTResponseArray<HotSpots>> response);

    @GET("/advideo")
    void getVideo(Callback<GNTResponseArray<VideoAdvertisement>> response);

    @POST("/transactions/add")
    void postRedeemBalance(@Body RedeemBalance redeemBalance, Callback<GNTResponse<User>> response);

    /**
     * A raw GNTResponse, so the caller gets the wrapper without a typed payload.
     */
    @POST("/forgot-password")
    void postForgotPassword(@Body ForgotPassword forgotPassword, Callback<GNTResponse> response);

    @GET("/user/coupon")
    void getUserCupons(Callback<CouponResponse> response);

    @PUT("/users/me/gcm_token")
    void putGCMToken(@Body GCMToken gcmToken, Callback<GNTResponse> response);

    /**
     * Without a Callback, this blocks the calling thread until the reply arrives and throws on
     * failure, so it must be called off the main thread.
     */
    @POST("/sync")
    SyncResponse postSync(@Body SyncRequest body);


    @POST("/users/me/invite_link")
    void postInvite(@Body User user, Callback<GNTResponse> response);

    @POST("/uservoice_reply")
    void userVoiceReply(@Body Ticket ticket, Callback<GNTResponse> response);

    @GET("/users/me/invited_friends")
    void getFriendsInvited(@Query("token") String token, Callback<GNTResponseArray<FriendInvited>> response);
}
