/*
 * Keeps the app's persistent flags and values in one private SharedPreferences file, reached only
 * through static methods with no instance state. Each value has a setter that writes its key and
 * commits, and a getter that reads the same key with the same type and returns a fixed default
 * when nothing is stored. Other code shares state only through this file: SchedulingCountUtil
 * reads the screen-on receiver flag, and UpgradeUserManager writes the user id, the onboarding
 * flags and the migration flag. The two methods at the end combine stored values with the device
 * clock.
 */
package com.dratavio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratavio.DrataVioApplication;

import java.util.Calendar;

public class Preferences {

	/**
	 * Name of the backing file; changing it makes every getter fall back to its default, since
	 * values already stored would no longer be found.
	 */
	private static final String PREFERENCES_NAME = "preferences";

	/**
	 * The string values, not the constant names, are what is stored on disk, and they don't always
	 * match (KEY_NEXT_COUNT is stored as "key_next_sync_scheduled"). Editing a string leaves
	 * values saved under the old one out of reach of the getter.
	 */
	private static final String KEY_CURRENT_USER = "key_current_user";
	private static final String KEY_IS_MAIN_ACTIVITY_VISIBLE = "key_is_main_activity_visible";
	private static final String KEY_IS_ON_BOARD_ACTIVITY_SEEN = "key_is_on_board_seen";
	private static final String KEY_IS_TUTORIAL_ACTIVITY_SEEN = "key_tutorial_seen";
	private static final String KEY_IS_CONGRATULATIONS_ACTIVITY_STARTED = "key_is_congratulations_started";
	private static final String KEY_NEXT_COUNT = "key_next_sync_scheduled";
	private static final String KEY_SYNC_STATUS_UPDATED = "action_sync_status_updated";
	private static final String KEY_APP_INSTALL_UPDATED = "action_sync_ad_app_install_updated";
	private static final String KEY_IS_OLD_DATABASE_MIGRATED = "old_database_migrated";
	private static final String KEY_SHOULD_SHOW_CHANGELOG = "should_show_changelog";
	private static final String KEY_LAST_UPDATE_LOCATION_TIME = "last_location_update_time";
	private static final String KEY_LAST_LOCATION = "last_location_lat_lng";
	private static final String KEY_LAST_LOCATION_CITY_NAME = "last_location_city_name";
	private static final String KEY_LAST_LOCATION_STATE_NAME = "last_location_state_name";
	private static final String KEY_LAST_LOCATION_COUNTRY_NAME = "last_location_country_name";
	private static final String KEY_LAST_LOCATION_NEIGHBORHOOD = "neighborhood";
	private static final String KEY_LAST_LOCATION_CITY_REMOTE_ID = "city_remote_id";
	private static final String KEY_LAST_LOCATION_STATE_REMOTE_ID = "state_remote_id";
	private static final String KEY_IMAGE_UPDATED = "key_image_downloaded";
	private static final String KEY_IMAGE_APP_UPDATED = "key_app_image_downloaded";
	private static final String KEY_DEVICE_TIME_CORRECT = "key_device_time_correct";
	private static final String KEY_GCM_INSTANCE_ID_TOKEN = "key_gcm_instance_id_token";
	private static final String KEY_SCHEDULE_TO_SYNC_AT = "schedule_to_sync_at";
	private static final String KEY_SENDED_USER = "sended_user";
	private static final String KEY_ADVERTISEMENT_TIME = "key_advertisement_time";
	private static final String KEY_INVITE_LINK = "key_invite_link";
	private static final String KEY_IS_TUTORIAL_INVITE_SEEN = "key_is_tutorial_invite_seen";
	private static final String KEY_OLD_UPDATE_LOCATION = "key_old_update_location";
	private static final String KEY_GPS_REQUEST_SHOWED = "key_gps_showed";
	private static final String KEY_CGECK_NEW_AD = "key_is_new_ad_seen";
	private static final String KEY_RECEIVER_UNLOCK = "key_receiver_unlock_status";

    /**
     * The file is looked up on every call rather than cached. This requires
     * DrataVioApplication.getContext() to be non-null, so these methods can't run before the
     * application context exists.
     */
    private static SharedPreferences getPrefs() {
        Context context = DrataVioApplication.getContext();
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes to disk on the calling thread before returning, so a getter called right
     * after sees the new value. Its boolean result is ignored here and in every other setter.
     */
    public static void setCurrentUserId(long userId) {
        getPrefs().edit().putLong(KEY_CURRENT_USER, userId).commit();
    }

    /**
     * 0 is both the default and what UpgradeUserManager stores when an upgrade fails, so callers
     * can't tell "never set" from "cleared".
     */
    public static long getCurrentUserId() {
        return getPrefs().getLong(KEY_CURRENT_USER, 0);
    }

    /**
     * Every boolean getter in this class defaults to false, so on a fresh install each of them
     * returns false until its setter stores true.
     */
    public static void setMainActivityVisible(boolean visible) {
        getPrefs().edit().putBoolean(KEY_IS_MAIN_ACTIVITY_VISIBLE, visible).commit();
    }

    public static boolean isMainActivityVisible() {
        return getPrefs().getBoolean(KEY_IS_MAIN_ACTIVITY_VISIBLE, false);
    }

    public static void setOnBoardActivitySeen(boolean seen) {
        getPrefs().edit().putBoolean(KEY_IS_ON_BOARD_ACTIVITY_SEEN, seen).commit();
    }

    public static boolean isOnBoardActivitySeen() {
        return getPrefs().getBoolean(KEY_IS_ON_BOARD_ACTIVITY_SEEN, false);
    }

    public static void setTutorialActivitySeen(boolean seen) {
        getPrefs().edit().putBoolean(KEY_IS_TUTORIAL_ACTIVITY_SEEN, seen).commit();
    }

    public static boolean isTutorialActivitySeen() {
        return getPrefs().getBoolean(KEY_IS_TUTORIAL_ACTIVITY_SEEN, false);
    }

    public static void setCongratulationsActivityStarted(boolean started) {
        getPrefs().edit().putBoolean(KEY_IS_CONGRATULATIONS_ACTIVITY_STARTED, started).commit();
    }

    public static boolean isCongratulationsActivityStarted() {
        return getPrefs().getBoolean(KEY_IS_CONGRATULATIONS_ACTIVITY_STARTED, false);
    }

    /**
     * Stored under the key "key_next_sync_scheduled"; the long is kept exactly as given, with no
     * unit or range check.
     */
    public static void setCountDownTimer(long time) {
        getPrefs().edit().putLong(KEY_NEXT_COUNT, time).commit();
    }

    public static long getCountDownTimer() {
        return getPrefs().getLong(KEY_NEXT_COUNT, 0);
    }

    /**
     * Passing null to putString removes the key, so this and every other String setter here also
     * clear their value; each String getter then returns its null default.
     */
    public static void setSyncStatus(String status) {
        getPrefs().edit().putString(KEY_SYNC_STATUS_UPDATED, status).commit();
    }

    public static String getSyncStatus() {
        return getPrefs().getString(KEY_SYNC_STATUS_UPDATED, null);
    }

    public static void setAppInstalledStatus(String status) {
        getPrefs().edit().putString(KEY_APP_INSTALL_UPDATED, status).commit();
    }

    public static String getAppInstalledStatus() {
        return getPrefs().getString(KEY_APP_INSTALL_UPDATED, null);
    }

    /**
     * UpgradeUserManager sets this to true only after a successful upgrade and checks it before
     * posting one, so while it reads true no further upgrade request is sent.
     */
    public static void setOldDatabaseMigrated(boolean status) {
        getPrefs().edit().putBoolean(KEY_IS_OLD_DATABASE_MIGRATED, status).commit();
    }

    public static boolean getOldDatabaseMigrated() {
        return getPrefs().getBoolean(KEY_IS_OLD_DATABASE_MIGRATED, false);
    }

    /**
     * UpgradeUserManager sets this to true just before posting the upgrade request, whatever the
     * request's outcome.
     */
    public static void setShouldShowChangelog(boolean status) {
        getPrefs().edit().putBoolean(KEY_SHOULD_SHOW_CHANGELOG, status).commit();
    }

    public static boolean getShouldShowChangelog() {
        return getPrefs().getBoolean(KEY_SHOULD_SHOW_CHANGELOG, false);
    }

    public static void setLastUpdateLocationTime(long time) {
        getPrefs().edit().putLong(KEY_LAST_UPDATE_LOCATION_TIME, time).commit();
    }

    public static long getLastUpdateLocationTime() {
        return getPrefs().getLong(KEY_LAST_UPDATE_LOCATION_TIME, 0);
    }

    public static void setLastLocation(String lastLocation) {
        getPrefs().edit().putString(KEY_LAST_LOCATION, lastLocation).commit();
    }

    public static String getLastLocation() {
        return getPrefs().getString(KEY_LAST_LOCATION, null);
    }

    /**
     * City, state, country, neighborhood and the two remote ids are separate keys, each committed
     * on its own, so a reader running between two setter calls can see a new city beside an old
     * state.
     */
    public static void setLocationCityName(String cityName) {
        getPrefs().edit().putString(KEY_LAST_LOCATION_CITY_NAME, cityName).commit();
    }

    public static String getLocationCityName() {
        return getPrefs().getString(KEY_LAST_LOCATION_CITY_NAME, null);
    }

    public static void setLocationStateName(String stateName) {
        getPrefs().edit().putString(KEY_LAST_LOCATION_STATE_NAME, stateName).commit();
    }

    public static String getLocationStateName() {
        return getPrefs().getString(KEY_LAST_LOCATION_STATE_NAME, null);
    }

    public static void setLocationCountryName(String countryName) {
        getPrefs().edit().putString(KEY_LAST_LOCATION_COUNTRY_NAME, countryName).commit();
    }

    public static String getLocationCountryName() {
        return getPrefs().getString(KEY_LAST_LOCATION_COUNTRY_NAME, null);
    }

    public static void setLocationNeighborhood(String neighborhood) {
        getPrefs().edit().putString(KEY_LAST_LOCATION_NEIGHBORHOOD, neighborhood).commit();
    }

    public static String getLocationNeighborhood() {
        return getPrefs().getString(KEY_LAST_LOCATION_NEIGHBORHOOD, null);
    }

    public static void setLocationCityId(long cityId) {
        getPrefs().edit().putLong(KEY_LAST_LOCATION_CITY_REMOTE_ID, cityId).commit();
    }

    public static long getLocationCityId() {
        return getPrefs().getLong(KEY_LAST_LOCATION_CITY_REMOTE_ID, 0L);
    }

    public static void setLocationStateId(long stateId) {
        getPrefs().edit().putLong(KEY_LAST_LOCATION_STATE_REMOTE_ID, stateId).commit();

    }

    public static long getLocationStateId() {
        return getPrefs().getLong(KEY_LAST_LOCATION_STATE_REMOTE_ID, 0L);
    }

    public static void setDownloadedImageURI(String downloadedImageURI) {
        getPrefs().edit().putString(KEY_IMAGE_UPDATED, downloadedImageURI).commit();
    }

    public static String getDownloadedImageURI() {
        return getPrefs().getString(KEY_IMAGE_UPDATED, null);
    }

    public static void setDownloadedAppImageURI(String downloadedAppImageURI) {
        getPrefs().edit().putString(KEY_IMAGE_APP_UPDATED, downloadedAppImageURI).commit();
    }

    public static String getDownloadedAppImageURI() {
        return getPrefs().getString(KEY_IMAGE_APP_UPDATED, null);
    }

    /**
     * Stored with putInt; reading this key as a long or any other type would throw
     * ClassCastException, so both sides must stay int.
     */
    public static void setDeviceTimeCode(int code) {
        getPrefs().edit().putInt(KEY_DEVICE_TIME_CORRECT, code).commit();
    }

    public static int getDeviceTimeCode() {
        return getPrefs().getInt(KEY_DEVICE_TIME_CORRECT, 0);
    }

    public static void setGCMInstanceIdToken(String token) {
        getPrefs().edit().putString(KEY_GCM_INSTANCE_ID_TOKEN, token).commit();
    }

    public static String getGCMInstanceIdToken() {
        return getPrefs().getString(KEY_GCM_INSTANCE_ID_TOKEN, null);
    }

    public static void setScheduleToSyncAt(long datetime) {
        getPrefs().edit().putLong(KEY_SCHEDULE_TO_SYNC_AT, datetime).commit();
    }

    /**
     * -1L rather than 0 is the default here, so a stored 0 can be told apart from nothing having
     * been scheduled.
     */
    public static long getScheduleToSyncAt() {
        return getPrefs().getLong(KEY_SCHEDULE_TO_SYNC_AT, -1L);
    }

    public static void setSendedUser(boolean sendedUser) {
        getPrefs().edit().putBoolean(KEY_SENDED_USER, sendedUser).commit();
    }

    public static boolean getSendedUse() {
        return getPrefs().getBoolean(KEY_SENDED_USER, false);
    }

    /**
     * Kept as plain text; hasAdvertisementToday compares it by exact string equality, so it must
     * be written in the format DateUtil.getDateFormated produces.
     */
    public static void setAdvertisementTime(String date) {
        getPrefs().edit().putString(KEY_ADVERTISEMENT_TIME, date).commit();
    }

    public static String getAdvertisementTime() {
        return getPrefs().getString(KEY_ADVERTISEMENT_TIME, null);
    }

    public static void setInviteLink(String invitelLink) {
        getPrefs().edit().putString(KEY_INVITE_LINK, invitelLink).commit();
    }

    public static String getInviteLink() {
        return getPrefs().getString(KEY_INVITE_LINK, null);
    }

    public static void setTutorialInviteSeen(boolean inviteSeen) {
        getPrefs().edit().putBoolean(KEY_IS_TUTORIAL_INVITE_SEEN, inviteSeen).commit();
    }

    public static boolean isTutorialInviteSeen() {
        return getPrefs().getBoolean(KEY_IS_TUTORIAL_INVITE_SEEN, false);
    }

    public static void setOldUpdateLocation(long time) {
        getPrefs().edit().putLong(KEY_OLD_UPDATE_LOCATION, time).commit();
    }

    /**
     * The -1 default makes updateLocation return true before any time has been stored.
     */
    public static long getOldUpdateLocation() {
        return getPrefs().getLong(KEY_OLD_UPDATE_LOCATION, -1);
    }

    public static void setGPSRequestShowed(boolean gpsRequest) {
        getPrefs().edit().putBoolean(KEY_GPS_REQUEST_SHOWED, gpsRequest).commit();
    }

    public static boolean isGPSRequestShowed() {
        return getPrefs().getBoolean(KEY_GPS_REQUEST_SHOWED, false);
    }

    public static void setClicableShowAd(boolean isAd) {
        getPrefs().edit().putBoolean(KEY_CGECK_NEW_AD, isAd).commit();
    }

    public static boolean isClicableShowAd() {
        return getPrefs().getBoolean(KEY_CGECK_NEW_AD, false);

    }

    public static void setReceiverScreenOnActive(boolean status) {
        // Logs each change before storing it; SchedulingCountUtil.restartCount skips rescheduling
        // while this flag reads true.
        Logger.d("[Preference Scree On] - "+status);
        getPrefs().edit().putBoolean(KEY_RECEIVER_UNLOCK,status).commit();
    }

    public static boolean isReceiverScreenOnActive() {
        return getPrefs().getBoolean(KEY_RECEIVER_UNLOCK, false);
    }

    /**
     * Returns false when no date is stored; otherwise true only if the stored text equals the
     * current device date as formatted by DateUtil.getDateFormated.
     */
    public static boolean hasAdvertisementToday() {
        String dateStr = getAdvertisementTime();
        return dateStr != null && dateStr.equals(DateUtil.getDateFormated(Calendar.getInstance().getTime()));
    }

    /**
     * Returns true once more than four hours have passed since the stored time, compared with the
     * device clock in epoch milliseconds, so the stored value must use that unit. With the -1
     * default the threshold is 14399999, far below any current time, so the first call returns
     * true; with 1000000000000 stored, it turns true only after 1000014400000.
     */
    public static boolean updateLocation() {
        // four hours after the last location update
        long intervaldate = getOldUpdateLocation() + 14400000L;
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        return intervaldate < current;
    }

}
