/*
 * Defines the user record, which Gson fills from JSON through the @SerializedName keys and DBFlow
 * stores, together with static helpers that act on the current user. The current user is known
 * only by the id kept in Preferences. getCurrentUser reads that id, saveAndSetOnBoardingSeen
 * writes it after saving, and logOutCurrentUser sets it to 0 after deleting the user and that
 * user's ad rows.
 */
package com.dratavio.models;

import com.dratavio.utils.Preferences;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class User extends BaseModel implements Serializable {

    /**
     * The JSON key is _id, while the table column is id.
     */
    @SerializedName("_id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("phone_area_code")
    public String phoneAreaCode;

    @SerializedName("carrier_id")
    public long carrierId;

    public String token;

    public long balance;

    /**
     * device and password have no column in User$Table and are never bound by the adapters, so
     * they are not stored in the local table.
     */
    @SerializedName("device")
    public Device device;

    @SerializedName("gender")
    public String gender;

    @SerializedName("birth_year")
    public int birthYear;

    @SerializedName("password")
    public String password;

    public boolean isUserUpdated;

    /**
     * Returns the row whose id equals the id stored in Preferences, or null when no row matches.
     */
    public static User getCurrentUser() {
        return new Select().from(User.class).where("id = ?", Preferences.getCurrentUserId())
                .querySingle();
    }

    /**
     * isUserUpdated is set before save so that the stored row carries it. The method returns true
     * on every path.
     */
    public static boolean saveAndSetOnBoardingSeen(User user) {
        user.isUserUpdated = true;
        user.save();

        Preferences.setCurrentUserId(user.id);
        Preferences.setOnBoardActivitySeen(true);
        Preferences.setCongratulationsActivityStarted(true);

        // The sample advertisement, if there is one, is deleted as part of the same step.
        Advertisement sampleAd = Advertisement.getSampleAd();
        if (sampleAd != null) {
            sampleAd.delete();
        }

        return true;
    }

    /**
     * The cast to int keeps only the low 32 bits of carrierId.
     */
    public int getPhoneOperatorsSelected() {
        return (int) carrierId;
    }

    public void updateBalance(long balance, long loyaltyPoints) {
        this.balance = balance;
        this.save();
    }

    public void setUserUpdated(boolean isUserUpdated) {
        this.isUserUpdated = isUserUpdated;
        this.save();
    }

    public static void updateUserBalance(long balance) {
        User user = User.getCurrentUser();
        user.balance = balance;
        user.save();
    }

    /**
     * When there is no current user, no rows are deleted, but the preference values below are
     * still reset.
     */
    public static void logOutCurrentUser() {
        User user = User.getCurrentUser();
        Advertisement ad = user != null ? Advertisement.getAdToShow(user.id) : null;
        CpiCampaign cpiCampaign = user != null ? CpiCampaign.getAdToShow(user.id) : null;

        if (ad != null) {
            ad.delete();
        }

        if (cpiCampaign != null) {
            cpiCampaign.delete();
        }

        if (User.getCurrentUser() != null) {
            user.delete();
        }

        Preferences.setCurrentUserId(0L);
        Preferences.setAdvertisementTime(null);
        Preferences.setSendedUser(false);
        Preferences.setInviteLink(null);
    }

    @Override
    public void delete() {
        new Delete()
                .from(User.class)
                .where("id = ?", id)
                .query();
    }
}
