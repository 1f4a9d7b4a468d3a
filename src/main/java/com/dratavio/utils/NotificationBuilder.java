/*
 * Posts the app's system notifications. Each public method chooses a title and text, often from
 * string resources, plus an Intent for the screen to open, a notification id and a priority, then
 * passes them to a private notification method. That method wraps the Intent in a PendingIntent
 * and builds, styles and posts the notification on the fcm_default_channel channel;
 * notificationWithPending does the same with a PendingIntent the caller has already built. Methods
 * without a Context parameter use the application context kept in a static field. Posting again
 * with the same id replaces the earlier notification, and cancel removes it.
 */
package com.dratavio.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.models.MixpanelLinkType;
import com.dratavio.models.RedeemPush;
import com.dratavio.models.Ticket;
import com.dratavio.ui.EditProfileActivity;
import com.dratavio.ui.InviteActivity;
import com.dratavio.ui.LoginActivity;
import com.dratavio.ui.MainActivity;
import com.dratavio.ui.OpenTicketsActivity;
import com.dratavio.ui.PollActivity;
import com.dratavio.ui.RedeemPushActivity;
import com.dratavio.ui.RedeemYourCreditsActivity;
import com.dratavio.ui.UserVoiceTicketActivity;

import java.util.Random;

public class NotificationBuilder {
    /**
     * Application context taken at class load; the methods that receive no Context use it.
     */
    private static Context context = DrataVioApplication.getContext();

    public static void showImageDownloadFailed(Context context) {
        String title = context.getString(R.string.notification_download_image_error);
        String message = context.getString(R.string.notification_download_image_error_description);
        Intent intent = new Intent(context, OpenTicketsActivity.class);
        // The six-argument overload posts at priority 0, the compat default, while most other
        // methods pass 1, high priority.
        notification(context, title, message, Constants.NOTIFICATION_DOWNLOAD_IMAGE_FAILED, intent, false);
    }

    /**
     * Uses the same id as showBalance, NOTIFICATION_NEW_AD_BALANCE, so either notification
     * replaces the other on screen.
     */
    public static void showBalanceUpdatedByInstall(Context context, long advertisementBalance) {
        String title = EmojiHelper.getTextEmoji(R.string.notification_balance_updated_by_install, 0x1F60D);

        // advertisementBalance fills the string resource's placeholder.
        String message = context.getString(R.string.notification_balance_updated_description_by_install, advertisementBalance);
        Intent intent = new Intent(context, MainActivity.class);
        notification(context, title, message, Constants.NOTIFICATION_NEW_AD_BALANCE, intent, false);
    }

    public static void showBalanceUpdated(Context context, long advertisementBalance) {
        String title = EmojiHelper.getTextEmoji(R.string.notification_balance_updated, 0x1F60D);

        String message = context.getString(R.string.notification_balance_updated_description, advertisementBalance);

        showBalance(context, title, message);
    }

    public static void showNewAppVersion(Context context, String description) {
        String title = context.getString(R.string.notification_app_update_title);
        // A null or empty description falls back to the default update text.
        String message = TextUtils.isEmpty(description)? context.getString(R.string.notification_app_update_description) : description;
        // Opens this app's own store page, found by its package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        notification(context, title, message, Constants.NOTIFICATION_APP_UPDATE, intent, true);
    }

    public static void showNewAdAppToInstall(Context context, @NonNull String packageName, @NonNull String adTitle, long advertisementBalance) {
        String title = EmojiHelper.getTextEmoji(R.string.notification_ad_install_app, 0x1F61C);

        String message = context.getString(R.string.notification_description_ad_install_app, adTitle, advertisementBalance);

        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

        // Two intents form a back stack: the store page shows first, and pressing back returns to
        // MainActivity with notification_ap_clicked set.
        Intent[] intents = new Intent[2];
        intents[0] = new Intent(context, MainActivity.class).putExtra("notification_ap_clicked", true);
        intents[1] = storeIntent;

        // A random request code stops this PendingIntent from replacing earlier ones, and
        // FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, new Random().nextInt(), intents, PendingIntent.FLAG_ONE_SHOT);

        // Posted at priority 0 with sound and vibration.
        notificationWithPending(context, title, message, Constants.NOTIFICATION_AD_INSTALL_APP, pendingIntent, 0, true);
    }

    public static void showAdExpireAppToInstall(Context context, @NonNull String packageName, @NonNull String adTitle, long advertisementBalance) {
        String title = EmojiHelper.getTextEmoji(R.string.notification_expire_ad_install_app, 0x231B);

        String message = context.getString(R.string.notification_description_expire_ad_install_app, adTitle, advertisementBalance);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));

        notification(context, title, message, Constants.NOTIFICATION_EXPIRE_AD_INSTALL_APP, intent, 1, true);
    }

    public static void showSyncError(Context context) {

        String title = context.getString(R.string.notification_sync_error_title);
        String message = context.getString(R.string.notification_sync_error_description);
        Intent intent = new Intent(context, MainActivity.class);

        // Id 2 is the id that the builder checks before setting a ticker.
        notification(context, title, message, 2, intent, 1, false);
    }

    public static void showUserLoggedOut(Context context) {
        String title = context.getString(R.string.activity_main_user_not_logged);
        String message = context.getString(R.string.activity_main_user_not_logged_description);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the existing task, so the login screen starts on its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notification(context, title, message, Constants.NOTIFICATION_USER_LOGGED_OUT, intent, 1, false);
    }

    public static void showUserNotUpdated(Context context) {
        String title = context.getString(R.string.notification_user_not_updated_title);
        String message = context.getString(R.string.notification_user_not_updated_message);
        Intent intent = new Intent(context, EditProfileActivity.class);

        notification(context, title, message, Constants.NOTIFICATION_USER_NOT_UPDATED, intent, 1, true);
    }

    public static void showNewAdvertisement(Context context, String title, String message) {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task, which
        // then receives the extra as a new intent.
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("notification_clicked", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notification(context, title, message, Constants.NOTIFICATION_NEW_AD_ID, intent, false);
    }

    public static void showAdvertisementeCanceled(Context context, String title, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        notification(context, title, message, Constants.NOTIFICATION_AD_CANCELED_ID, intent, 1, false);
    }

    public static void showBalance(Context context, String title, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        notification(context, title, message, Constants.NOTIFICATION_NEW_AD_BALANCE, intent, 1, false);
    }

    /**
     * title and message are string resource ids resolved here; the intent opens this app's details
     * page in system settings.
     */
    public static void showStoragePermission(Context context, int title, int message) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        notification(context, context.getString(title), context.getString(message), Constants.NOTIFICATION_STORAGE_PERMISSION, intent, 1, false);
    }

    public static void showLocationPermission(Context context, int title, int message) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        notification(context, context.getString(title), context.getString(message), Constants.NOTIFICATION_LOCATION_PERMISSION, intent, 1, false);
    }

    public static void showDeviceTimeWrong(Context context, int title, int message) {
        // Opens the system date and time settings.
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);

        notification(context, context.getString(title), context.getString(message), Constants.NOTIFICATION_DATE_TIME_SETTINGS, intent, 1, false);
    }

    public static void showActiveLocation(Context context, int title, int message) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        notification(context, context.getString(title), context.getString(message), 8, intent, 1, false);
    }

    /**
     * Uses the static application context, and the RedeemPush is passed to RedeemPushActivity as
     * an extra.
     */
    public static void showRedeemDone(String title, String message, RedeemPush notifyMessage) {
        Intent intent = new Intent(context, RedeemPushActivity.class);
        intent.putExtra("value_coupon_object", notifyMessage);

        notification(context, title, message, Constants.NOTIFICATION_REDEEM_DONE, intent, 1, false);
    }

    public static void showUserVoiceReply(Ticket ticket) {
        String title = context.getString(R.string.notification_user_voice_title);
        String message = context.getString(R.string.notification_user_voice_message);
        Intent intent = new Intent(context, UserVoiceTicketActivity.class);
        intent.putExtra("value_ticket", ticket);

        notification(context, title, message, Constants.NOTIFICATION_USER_VOICE, intent, 1, true);
    }

    public static void showAdminMessage(String title, String message) {
        // A null or empty title falls back to the app name.
        title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
        Intent intent = new Intent(context, OpenTicketsActivity.class);
        notification(context, title, message, Constants.NOTIFICATION_ADMIN_MESSAGE, intent, 1, true);
    }

    /**
     * userPoll fills the message placeholder; priority and isChange are passed straight through as
     * the priority and the sound flag.
     */
    public static void showPollContainer(long pollId, int userPoll, int priority, boolean isChange) {
        Intent intent = new Intent(context, PollActivity.class);
        intent.putExtra("value_poll", pollId);

        String title = EmojiHelper.getTextEmoji(R.string.notification_poll_title, 0x1F60D);
        String message = context.getString(R.string.notification_poll_message, userPoll);
        notification(context, title, message, Constants.NOTIFICATION_POLL_PLUS, intent, priority, isChange);
    }

    public static void showInviteMessage(String title, String message) {

        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("notification_friend_bonus", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        notification(context, title, message, Constants.NOTIFICATION_INVITE_MESSAGE, intent, 1, true);
    }


    public static void showMixpanelMessage(String message, MixpanelLinkType type) {
        Intent intent;
        // Switching on a null type throws NullPointerException, so type must be set; any value
        // other than the three listed opens MainActivity.
        switch (type) {
            case INVITE:
                intent = new Intent(context, InviteActivity.class);
                break;
            case REDEEM:
                intent = new Intent(context, RedeemYourCreditsActivity.class);
                break;
            case SUPPORT:
                intent = new Intent(context, OpenTicketsActivity.class);
                break;
            default:
                intent = new Intent(context, MainActivity.class);
        }

        String title = context.getString(R.string.app_name);
        notification(context, title, message, 15, intent, 1, true);
    }

    /**
     * Same as the seven-argument version at priority 0; vibrateSilent is passed on as the vibrate
     * flag.
     */
    private static void notification(Context context, String title, String description, int
            id, Intent intent, boolean vibrateSilent) {
        notification(context, title, description, id, intent, 0, vibrateSilent);
    }

    /**
     * Builds and posts one notification: the Intent becomes a PendingIntent keyed by id, and sound
     * and vibration follow the vibrate flag.
     */
    private static void notification(Context context, String title, String description, int id, Intent
            intent, int priority, boolean vibrate) {

        // The id is the request code, so FLAG_CANCEL_CURRENT cancels only the PendingIntent of the
        // notification this one replaces, not that of another notification with an equal intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent
                .FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "fcm_default_channel");
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setContentTitle(title);
        builder.setContentText(description);

        builder.setColor(ContextCompat.getColor(context, R.color.bg_primary));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        // NotificationCompat priorities run from -2 to 2; before Android O, this value decides how
        // prominently the notification shows.
        builder.setPriority(priority);

        if (2 == id) {
            // Shows the message as an alert when it is received
            builder.setTicker(description);
        }

        // For the date and time id, an extra button is added whose PendingIntent sends the same
        // intent as a broadcast with request code 0. The content intent was already set above, so
        // this reassignment affects only the button.
        if (Constants.NOTIFICATION_DATE_TIME_SETTINGS == id) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.addAction(0, context.getString(R.string.notification_device_time_settings), pendingIntent).setAutoCancel(true);
        }

        // BigTextStyle lets a long description expand past one line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        if (vibrate) {
            // Uses the default notification sound and a pattern of 500 ms off, then 500 ms on; the
            // empty pattern in the else branch means no vibration.
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(sound);
            builder.setVibrate(new long[]{500, 500});
        } else
            builder.setVibrate(new long[0]);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O, a notification needs a channel, so the channel is created before every
        // post, named with this notification's title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "fcm_default_channel", title, NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }

        // Calling notify with an id that is already shown replaces that notification.
        if (notificationManager != null)
            notificationManager.notify(id, builder.build());
    }

    /**
     * Same build and post steps as notification, but the caller supplies the PendingIntent, as
     * showNewAdAppToInstall does for its two-screen back stack; no ticker or extra action is
     * added.
     */
    private static void notificationWithPending(Context context, String title, String description, int id, PendingIntent pendingIntent,
                                                int priority, boolean vibrate) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "fcm_default_channel");
        builder.setSmallIcon(R.drawable.ic_stat_notify);
        builder.setContentTitle(title);
        builder.setContentText(description);

        builder.setColor(ContextCompat.getColor(context, R.color.bg_primary));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(priority);

        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        if (vibrate) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(sound);
            builder.setVibrate(new long[]{500, 500});
        } else
            builder.setVibrate(new long[0]);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "fcm_default_channel", title, NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }

        if (notificationManager != null)
            notificationManager.notify(id, builder.build());
    }

    /**
     * Removes the notification posted with this id; if there is no NotificationManager, nothing
     * happens.
     */
    public static void cancel(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
