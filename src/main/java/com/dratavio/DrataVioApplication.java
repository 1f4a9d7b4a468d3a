/*
 * Sets up crash reporting, the database, a sync account and analytics when the process starts, and
 * keeps them in static fields that the rest of the app reads through static getters. onCreate has
 * to run before registerReceiver, unregisterReceiver, getAccount or getContext, because all of
 * them use the static context it stores. registerReceiver and unregisterReceiver share one static
 * receiver reference. Registering twice therefore does nothing, and unregistering only acts while
 * a receiver is held.
 */
package com.dratavio;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.dratavio.models.User;
import com.dratavio.receivers.WakeUpPhoneBroadcastReceiver;
import com.dratavio.synchronizers.SyncUtils;
import com.dratavio.utils.AnalyticsTrackerUtil;
import com.dratavio.utils.DeviceProvider;
import com.dratavio.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;

public class DrataVioApplication extends MultiDexApplication {

    private static Account account;
    private static Context context;
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private static AnalyticsTrackerUtil analyticsTracker = new AnalyticsTrackerUtil();

    private static WakeUpPhoneBroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because getContext, registerReceiver and getAccount all read this static
        // context.
        context = this;

        Fabric.with(this, new Crashlytics());
        FlowManager.init(context);

        createSynchronizationAccount();
        configAnalytics();
        crashlyticsIdentifyUser();
    }


    /**
     * Registers for screen-on broadcasts only when no receiver is held, so repeated calls add no
     * second registration.
     */
    public static void registerReceiver() {
        Logger.i("-- Entrou registrer --");
        if (receiver == null) {
            Logger.d("[Receiver Screen] receiver registered ---------------------------------------");
            receiver = new WakeUpPhoneBroadcastReceiver();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        }
    }

    public static void unregisterReceiver() {
        if (receiver != null) {
            Logger.d("[Receiver Screen] receiver unregistered -------------------------------------");
            context.unregisterReceiver(receiver);
            // Clearing the reference lets a later registerReceiver call register a fresh receiver.
            receiver = null;
        }
    }

    /**
     * Tags crash reports with the device IMEI when it is non-empty. When a current user is stored,
     * it also adds that user's email and name. With no user, only the IMEI is set.
     */
    public static void crashlyticsIdentifyUser() {
        if (!TextUtils.isEmpty(DeviceProvider.getImei())) {
            Crashlytics.setUserIdentifier(DeviceProvider.getImei());
        }

        User user = User.getCurrentUser();

        if (user != null) {
            Crashlytics.setUserEmail(user.email);
            Crashlytics.setUserName(user.name);
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Creates and configures the sync account only if none is held yet. If CreateSyncAccount
     * returns null, that null is returned and creation is tried again on the next call.
     */
    public static Account getAccount() {
        if (account == null) {
            account = SyncUtils.CreateSyncAccount(context);
            if (account != null) {
                SyncUtils.setupSinchronization(account);
            }
        }

        return account;
    }

    private void createSynchronizationAccount() {
        // Repeats CreateSyncAccount until it returns an account, so onCreate does not finish
        // without one. setupSinchronization runs only on a non-null result.
        do {
            account = SyncUtils.CreateSyncAccount(this);
            if (account != null) {
                SyncUtils.setupSinchronization(account);
            }
        } while (account == null);
    }

    private void configAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Queued hits are batched and sent every 1800 seconds, which is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // With automatic activity tracking off, screens reach analytics only through explicit
        // calls such as sendScreenViewMain.
        tracker.enableAutoActivityTracking(false);

        // The shared AnalyticsTrackerUtil gets the tracker before it sends its first screen view.
        analyticsTracker.setTracker(tracker);
        analyticsTracker.sendScreenViewMain();
    }

    public static AnalyticsTrackerUtil getAnalyticsTracker() {
        return analyticsTracker;
    }
}
