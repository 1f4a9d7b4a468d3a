/*
 * Sets up and drives sync for the app's account through Android's sync framework, always under the
 * "com.dratavio" authority. CreateSyncAccount adds the account if it is missing and keeps the
 * context in a static field that setupSinchronization later reads, so it must be called first.
 * refreshIn sets the periodic interval and records when the next run is expected. shouldSync
 * compares that recorded time with the clock to detect an overdue sync. scheduleNextSync turns
 * minutes into seconds and reschedules.
 */
package com.dratavio.synchronizers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dratavio.DrataVioApplication;
import com.dratavio.utils.Constants;
import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SyncUtils {
    /**
     * Set only by CreateSyncAccount and read in setupSinchronization.
     */
    private static Context context;

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static Account CreateSyncAccount(Context context) {
        SyncUtils.context = context;
        Account account = GenericAccountService.GetAccount("com.dratavio.account");
        AccountManager accountManager =
                (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Returns null only when the account is absent and adding it fails; an existing account is
        // returned as is.
        if (!isAnExistentAccount(accountManager, account)) {
            if (!accountManager.addAccountExplicitly(account, null, null)) {
                return null;
            }
        }

        return account;
    }

    private static boolean isAnExistentAccount(AccountManager accountManager, Account account) {
        ArrayList<Account> accounts = new ArrayList<>();

        // An empty account array leaves the list empty, so the check returns false.
        if (accountManager.getAccounts().length > 0) {
            accounts = new ArrayList<Account>(Arrays.asList(accountManager.getAccounts()));
        }

        return accounts.contains(account);
    }

    public static void setupSinchronization(Account account) {
        ContentResolver.setIsSyncable(account, "com.dratavio", Constants.SYNC_SYNCABLE);
        ContentResolver.setSyncAutomatically(account, "com.dratavio", true);
        ContentResolver.addPeriodicSync(
                account,
                "com.dratavio",
                new Bundle(),
                Constants.SYNC_FREQUENCY
        );
        // Uses the context stored by CreateSyncAccount, not one passed in.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isSetupComplete = prefs.getBoolean("setup_complete", false);
        scheduleInitialSync(isSetupComplete, context);
    }

    private static void scheduleInitialSync(boolean isSetupComplete, Context context) {
        if (!isSetupComplete) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("setup_complete", true).commit();
        }

        Account account = DrataVioApplication.getAccount();
        ContentResolver.setIsSyncable(account, "com.dratavio", Constants.SYNC_SYNCABLE);
    }

    /**
     * The manual and expedited extras ask the framework to run this sync right away instead of
     * waiting for the periodic one.
     */
    public static void syncNow() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(
                DrataVioApplication.getAccount(),
                "com.dratavio",
                bundle
        );
    }

    /**
     * The value is passed to addPeriodicSync as a period in seconds. Android keys periodic syncs
     * by account, authority and extras, so repeated calls with empty extras change the period
     * rather than adding more syncs.
     */
    public static void refreshIn(long seconds) {
        ContentResolver.setSyncAutomatically(
                DrataVioApplication.getAccount(), "com.dratavio", true);
        ContentResolver
                .addPeriodicSync(
                        DrataVioApplication.getAccount(),
                        "com.dratavio",
                        Bundle.EMPTY,
                        seconds
                );

        // Records the expected next run as now plus the interval scaled by
        // Constants.VALUE_TIME_IN_MILLIS; shouldSync reads this value.
        Preferences.setScheduleToSyncAt(Calendar.getInstance().getTimeInMillis() + (seconds * Constants.VALUE_TIME_IN_MILLIS));
    }

    // True once the scheduled sync is at least one hour overdue
    public static boolean shouldSync() {
        long lastSchedule = Preferences.getScheduleToSyncAt();
        long oneHourAgo = Calendar.getInstance().getTimeInMillis() - (60 * 60 * 1000);

        if (lastSchedule > 0 && lastSchedule <= oneHourAgo) {
            Crashlytics.log(Log.ERROR, "SYNC_ERROR", "Sync more than one hour late");
        }

        // If nothing was recorded (0), this returns false. With a run due at time T, a check at T
        // plus 61 minutes logs the error and returns true; a check at T plus 30 minutes returns
        // false.
        long oneHourAfterLastSchedule = lastSchedule + (60 * 60 * 1000);
        return lastSchedule > 0 && oneHourAfterLastSchedule <= Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Takes minutes, so 15 becomes 900 seconds. The log and the stored countdown change only when
     * the interval differs, but refreshIn always runs, resetting the period and the expected next
     * run time.
     */
    public static void scheduleNextSync(long time) {
        long newInterval = time * 60;

        if (Preferences.getCountDownTimer() != newInterval) {
            Logger.d("[ Sync ] Next sync scheduled: " +
                    TimeUnit.SECONDS.toMinutes(newInterval) + " minutes");

            Preferences.setCountDownTimer(newInterval);
        }

        SyncUtils.refreshIn(newInterval);
    }
}
