/*
 * Holds the app's shared compile-time constants: sync timing and account values, notification and
 * request result codes, analytics action and category labels, key strings, JSON field names for
 * notification payloads, and intent-style action and extra strings. Nothing here holds state or
 * runs code; every field is static final and set from a constant expression, so the compiler
 * copies each value into the classes that read it. Because of that copying, a changed value
 * reaches a caller only when that caller is recompiled too. Two nested classes group the banner
 * service action strings and the extra keys.
 */
package com.dratavio.utils;

public class Constants {

    /**
     * 5 * 60 is folded at compile time to 300 seconds, the same span as the 5 minutes on the next
     * line; the two are separate literals, so edit both together to keep them describing one
     * interval.
     */
    public static final long SYNC_TRY_AGAIN_TIME_IN_SECONDS = 5 * 60;
    public static final int SYNC_TRY_AGAIN_TIME_IN_MINUTES = 5;

    //defaults --------------------------------------
    public static final String LOGER_TAG = "GNT";
    /**
     * The authority and account type are plain strings here; if they are handed to the platform's
     * sync framework they have to match the values declared for the sync adapter.
     */
    public static final String SYNC_CONTENT_AUTHORITY = "com.dratavio";
    public static final String PHOTO_FB_SHARE = "https://api.earnapp.example/images/img_banner_share.jpg";
    public static final long SYNC_FREQUENCY = 10L;
    public static final String SYNC_ACCOUNT_NAME = "Account";
    public static final String SYNC_ACCOUNT_TYPE = "com.dratavio.account";
    public static final String USE_POLICIES = "https://api.earnapp.example/use_policies.html";
    public static final String MOST_AWESOME_SITE_OF_THE_WORLD = "http://studio.example/";
    public static final String URL_USER_VOICE = "feedback.earnapp.example";
    public static final int SYNC_SYNCABLE = 1;
    /**
     * Written with a lowercase l suffix, this is the long value 1000; multiplying an int count by
     * it promotes the product to long, so 300 * 1000 = 300000 and far larger products do not
     * overflow int.
     */
    public static final long VALUE_TIME_IN_MILLIS = 1000l;
    /**
     * Numerically equal to SYNC_REQUEST_USER_NOT_UPDATED and REQUEST_USER_NOT_UPDATED; each code
     * only has meaning within the set it is compared against.
     */
    public static final int SYNC_LOG_OUT_STATUS = 3;
    public static final String ANALYTICS_USER_ID = "ANALYTICS_TRACKING_ID_PLACEHOLDER";
    public static final int VALUE_ONE_CREDIT_FREE = 1;

    //defaults --------------------------------------

    //payloads --------------------------------------
    public static final String SYNC_GENERIC_ACCOUNT_TAG = "GenericAccountService";
    /**
     * The package-name prefix keeps this action string distinct from actions defined by other
     * apps.
     */
    public static final String BANNER_SERVICE_STARTER_ACTION = "com.dratavio.BANNER_SERVICE_STARTER";
    public static final String GEOFENCE = "Geofence";
    /**
     * Notification codes 1 to 17 are all distinct; a new kind needs a value not yet taken so it
     * does not share an identity with an existing one.
     */
    public static final int NOTIFICATION_NEW_AD_ID = 1;
    public static final int NOTIFICATION_NEW_AD_BALANCE = 2;
    public static final int NOTIFICATION_AD_CANCELED_ID = 3;
    public static final int NOTIFICATION_USER_LOGGED_OUT = 4;
    public static final int NOTIFICATION_USER_NOT_UPDATED = 5;
    public static final int NOTIFICATION_APP_UPDATE = 6;
    public final static int NOTIFICATION_STORAGE_PERMISSION = 7;
    public final static int NOTIFICATION_LOCATION_PERMISSION = 8;
    public final static int NOTIFICATION_DATE_TIME_SETTINGS = 9;
    public final static int NOTIFICATION_REDEEM_DONE = 10;
    public final static int NOTIFICATION_USER_VOICE = 11;
    public final static int NOTIFICATION_DOWNLOAD_IMAGE_FAILED = 12;
    public final static int NOTIFICATION_ADMIN_MESSAGE = 13;
    public final static int NOTIFICATION_POLL_PLUS = 14;
    public final static int NOTIFICATION_INVITE_MESSAGE = 15;
    public final static int NOTIFICATION_AD_INSTALL_APP = 16;
    public final static int NOTIFICATION_EXPIRE_AD_INSTALL_APP = 17;
    /**
     * Sync request result codes 1 to 4 reuse the numbers of the first notification codes; they
     * form a separate set and are only meaningful when compared with each other.
     */
    public static final int SYNC_REQUEST_LIMIT_REACHED = 1;
    public static final int SYNC_REQUEST_ADVERTISEMENT_NOT_FOUND = 2;
    public static final int SYNC_REQUEST_USER_NOT_UPDATED = 3;
    public static final int SYNC_REQUEST_TIME_WRONG = 4;
    /**
     * At -50 it lies outside the 1 to 4 range of the other sync request codes, so it never equals
     * any of them.
     */
    public static final int SYNC_REQUEST_TIME_CORRECT = -50;
    /**
     * Request result codes are longs from 0 to 5, each distinct; 0 is the success value, so any
     * non-zero code is one of the failures listed here.
     */
    public static final long REQUEST_SUCCESS = 0L;
    public static final long REQUEST_USER_NOT_REGISTERED = 1L;
    public static final long REQUEST_INVALID_PASSWORD = 2L;
    public static final long REQUEST_USER_NOT_UPDATED = 3L;
    public static final long REQUEST_EMAIL_ALREADY_TAKEN = 4L;
    public static final long REQUEST_PHONE_ALREADY_TAKEN = 5L;
    public static final int VALUE_EASTER_EGG_REACHED = 2;
    public static final int REQUEST_CODE_NOTIFICATION = 0;
    /**
     * From here on the string, not the field name, is the identity of each key; changing a value
     * means anything kept or sent under the old string is no longer found through this constant.
     */
    public static final String KEY_INVITE_LINK = "key_invite_link";
    public static final String KEY_IMAGE_DOWNLOADED = "key_image_downloaded";
    public static final String KEY_SCHEDULE_TO_SYNC_AT = "schedule_to_sync_at";
    public static final String KEY_VIDEO_DOWNLOADED = "key_video_downloaded";
    public static final String KEY_DEVICE_TIME_CORRECT = "key_device_time_correct";
    public static final String KEY_OLD_DATABASE_MIGRATED = "old_database_migrated";
    public final static String KEY_API_KEY = "key_api_key";
    public final static String VALUE_API_KEY = "value_api_key";
    /**
     * With VALUE_APPLICATION_TYPE this forms the standard HTTP header pair that marks a body as
     * JSON.
     */
    public static final String KEY_CONTENT_TYPE = "Content-Type";
    public static final String VALUE_APPLICATION_TYPE = "application/json";
    /**
     * DeviceProvider.getDeviceInfo copies this into every Device it builds as the platform field.
     */
    public final static String VALUE_PLATFORM_NAME = "android";
    public final static String KEY_IS_TUTORIAL_SEEN = "key_tutorial_seen";
    public final static String KEY_BROAD_CAST_SENT = "key_sync_status_updated";
    /**
     * The sync status value strings in this file are all distinct, so a receiver can tell them
     * apart by exact string comparison.
     */
    public static final String VALUE_SYNC_STATUS_FUND_UPDATED = "value_sync_status_fund_updated";
    public static final String VALUE_SYNC_STATUS_LIMIT_REACHED = "sync_status_limit_reached";
    public static final String VALUE_SYNC_STATUS_AD_AVALIABLE = "sync_status_ad_avaliable";
    public static final String ACTION_SYNC_AD_APP_INSTALL_UPDATED = "action_sync_ad_app_install_updated";
    public static final String VALUE_SYNC_STATUS_AD_APP_INSTALL_AVAILABLE = "sync_status_ad_app_install_available";
    public static final String ACTION_SYNC_STATUS_UPDATED = "action_sync_status_updated";
    public static final String PREFERENCES = "preferences";
    /**
     * Action labels are short lowercase strings; what leaves the app is the string value, so
     * renaming a field changes nothing at runtime while changing a value changes every use of it.
     */
    public static final String ACTION_SHARE = "execute";
    public static final String ACTION_NOADS = "noads";
    public static final String ACTION_SUCCESS = "success";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_EARN = "earn";
    public static final String ACTION_REQUEST = "request";
    public final static String PAGE = "page";
    public final static String ACTION_DISPLAY = "display";
    public final static String ACTION_CLICK = "click";
    public final static String ACTION_OPEN_URL = "openurl";
    public final static String ACTION_CANCEL = "cancel";
    public final static String ACTION_CALL = "call";
    public final static String ACTION_CARRIER = "carrier";
    public final static String ACTION_LOCATION = "location";
    public final static String ACTION_TIME = "time";
    public final static String ACTION_TIME_FIXED = "datetime_fixed";
    public final static String ACTION_TIME_INCORRECT = "datetime_incorrect";
    public final static String ACTION_VALIDATION = "validation";
    public final static String ACTION_PASSWORD = "password";
    public final static String ACTION_PERMISSIONS_GRANTED = "permission_granted";
    /**
     * Category labels pair with the action labels above; each category string is distinct.
     */
    public final static String CATEGORY_ADS = "ads";
    public final static String CATEGORY_REDEEM = "redeem";
    public final static String CATEGORY_LOGIN = "login";
    public final static String CATEGORY_SIGNUP = "signup";
    public final static String CATEGORY_PERMISSIONS = "permissions";
    public final static String CATEGORY_LOGOUT = "logout";
    public final static String CATEGORY_CONFIG = "config";
    public final static String CATEGORY_DEVICE_TIME = "device_datetime";
    /**
     * The city and state id keys further down use values without the key_ prefix, so their strings
     * cannot be derived from the field names and must be read through the constants.
     */
    public static final String KEY_OLD_UPDATE_LOCATION = "key_old_update_location";
    public static final String KEY_LAST_LOCATION_LAT_LNG = "last_location_lat_lng";
    public static final String KEY_LAST_LOCATION_CITY_NAME = "last_location_city_name";
    public static final String KEY_LAST_LOCATION_COUNTRY_NAME = "last_location_country_name";
    public static final String KEY_LAST_LOCATION_UPDATE_TIME = "last_location_update_time";
    public static final String KEY_GPS_SHOWED = "key_gps_showed";
    public static final String KEY_IS_ON_BOARD_SEEN = "key_is_on_board_seen";
    public static final String KEY_ADVERTISEMENT_TIME = "key_advertisement_time";
    public static final String KEY_NEXT_SYNC_SCHEDULED = "key_next_sync_scheduled";
    public static final String KEY_RECEIVER_UNLOCK_STATUS = "key_receiver_unlock_status";
    public static final String KEY_APP_IMAGE_DOWNLOADED = "key_app_image_downloaded";
    public static final String KEY_STARTED_FROM_CONGRATULATIONS = "key_started_from_congratulations";
    public static final String KEY_STARTED_FROM_ONBOARD = "key_started_from_onboard";
    public static final String KEY_CURRENT_USER_ID = "key_current_user";
    public static final String KEY_IS_MAIN_ACTIVITY_VISIBLE = "key_is_main_activity_visible";
    public static final String KEY_SENDED_USER = "sended_user";
    public static final String KEY_LAST_LOCATION_CITY_ID = "city_remote_id";
    public static final String KEY_LAST_LOCATION_STATE_NAME = "last_location_state_name";
    public static final String KEY_LAST_LOCATION_STATE_ID = "state_remote_id";
    public static final String KEY_IS_TUTORIAL_INVITE_SEEN = "key_is_tutorial_invite_seen";
    public static final String KEY_IS_NEW_AD_SEEN = "key_is_new_ad_seen";
    public static final String KEY_IS_CONGRATULATIONS_STARTED = "key_is_congratulations_started";
    public static final String KEY_USER_EMAIL = "key_user_email";
    public static final String KEY_SHOULD_SHOW_CHANGELOG = "should_show_changelog";
    public static final String KEY_LAST_LOCATION_NEIGHBORHOOD = "neighborhood";
    public static final String KEY_EASTER_EGG_REACHED = "easter_egg_reached";
    public static final String KEY_GCM_INSTANCE_ID_TOKEN = "key_gcm_instance_id_token";
    public static final String KEY_TOKEN = "token";
    /**
     * 401 is the HTTP Unauthorized status code.
     */
    public static final int INVALID_TOKEN_STATUS = 401;
    /**
     * Each value is the exact key text in the notification JSON; a mismatch in spelling or case
     * makes the lookup miss.
     */
    public static final String JSON_NOTIFICATION_MESSAGE_ROOT = "message";
    public static final String JSON_NOTIFICATION_TITLE_ROOT = "title";
    public static final String JSON_NOTIFICATION_TYPE_ROOT = "type";
    public static final String JSON_NOTIFICATION_MIXPANEL_MSG = "mp_message";
    public static final String JSON_NOTIFICATION_MIXPANEL_LINK = "mp_link";
    public static final String JSON_NOTIFICATION_MIXPANEL_EMOJI = "mp_emoji";
    public static final String JSON_NOTIFICATION_REDEEM_BALANCE_ROOT = "redeem_balance";
    public static final String JSON_NOTIFICATION_USER_VOICE_MESSAGE_ROOT = "ticket_message";
    /**
     * Same string as JSON_NOTIFICATION_TYPE_ROOT, so both constants address the same JSON field.
     */
    public static final String JSON_NOTIFICATION_USER_VOICE_TYPE_ROOT = "type";
    public static final String JSON_NOTIFICATION_USER_VOICE_NUMBER_ROOT = "ticket_number";
    public static final String JSON_NOTIFICATION_USER_VOICE_ID_ROOT = "ticket_id";
    public static final String JSON_NOTIFICATION_USER_VOICE_TITLE_ROOT = "ticket_title";
    /**
     * A comma is not a regex metacharacter, so String.split treats it literally: "a,b,c" gives
     * three parts, and "a,b," gives two because trailing empty parts are dropped.
     */
    public static final String SPLIT_AD_EVENT_SEPARATOR = ",";
    public static final String SYNC_PREF_SETUP_COMPLETE = "setup_complete";
    public static final int NUM_COLUNS = 2;
    public static final String DRATAVIO_INTENT_SERVICE_TAG = "dratavio_intent_service_tag";
    public static final String ALARM_TITLE = "ALARME_DISPARADO";
    public static final String GOOGLE_SENDER_ID = "GCM_SENDER_ID_PLACEHOLDER";
    public static final int VALUE_MIN_CHROME_VERSION = 45;
    public static final String VALUE_CHROME_APP_PACKAGE = "com.android.chrome";
    public static final String PARAM_ADMIN_MESSAGE = "message";
    public static final String PARAM_ADMIN_MESSAGE_TITLE = "title";
    public static final int VALUE_EIGHTEEN_YEAR = 18;
    /**
     * The minimum is one below the maximum, so a check using both bounds inclusively accepts only
     * lengths 10 and 11.
     */
    public static final int VALIDATOR_MAX_PHONE_NUMBER_SIZE = 11;
    public static final int VALIDATOR_MIN_PHONE_NUMBER_SIZE = 10;
    public static final String CRASHLYTICS_SYNC_TAG = "SYNC_ERROR";
    public static final String CRASHLYTICS_SYNC_MESSAGE = "Sync more than one hour late";
    public static final String VALUE_SYNC_STATUS_NO_AD_APP_AVAILABLE = "value_sync_status_no_ad_app_available";
    public static final String VALUE_SYNC_STATUS_NO_AD_AVALIABLE = "sync_status_no_ad_avaliable";
    public static final String VALUE_SYNC_STATUS_EXPIRE_ONE_HOUR_AD_APP_INSTALL_AVAILABLE = "sync_status_expire_one_hour_ad_app_install_available";

    //payloads --------------------------------------

    public class BannerServiceActions {
        /**
         * Although BannerServiceActions is an inner, non-static class, these constant fields are
         * read as Constants.BannerServiceActions.UPDATE_AD without any instance, which Java allows
         * for compile-time constants.
         */
        public static final String UPDATE_AD = "com.dratavio.UPDATE_ADVERTISEMENT_ACTION";
        public static final String REMOVE_AD = "com.dratavio.REMOVE_ADVERTISEMENT_ACTION";
        public static final String REMOVE_VIDEO_AD = "com.dratavio.REMOVE_VIDEO_ADVERTISEMENT_ACTION";
        public static final String LOAD_SAMPLE_AD = "com.dratavio.LOAD_SAMPLE_ADVERTISEMENT";
        public static final String UNLOCK = "com.dratavio.UNLOCK_ACATION";
        public static final String UPDATE_AD_APP_INSTALL = "com.dratavio.UPDATE_ADVERTISEMENT_APP_INSTALL_ACTION";
        public static final String REMOVE_AD_APP_INSTALL = "com.dratavio.UPDATE_REMOVE_ADVERTISEMENT_APP_INSTALL_ACTION";
    }

    /**
     * Keys grouped under Extras; the side that stores a value and the side that reads it must use
     * the same constant, and like the class above no instance is needed.
     */
    public class Extras {

        public static final String AD_VIDEO = "ad_video";
        public static final String FRIEND_INVITED_EXTRA = "friends_extra";
        public static final String LOCATION_DATA_EXTRA = "com.dratavio.location_data";
        public static final String NOTIFICATION_AD_CLICKED = "notification_clicked";
        public static final String NOTIFICATION_APP_AD_CLICKED = "notification_ap_clicked";
        public static final String NOTIFICATION_FRIEND_BONUS = "notification_friend_bonus";
        public static final String REDEEMED_TITLE_EXTRA = "redemption title extra";
        public static final String VALUE_COUPON_OBJECT = "value_coupon_object";
        public static final String POLL_CONTAINER_ID = "value_poll";
        public static final String POLL_ID = "poll_id";
        public static final String VALUE_TICKET = "value_ticket";
        public static final String TUTORIAL_POSITION = "tutorial_position";

    }

}
