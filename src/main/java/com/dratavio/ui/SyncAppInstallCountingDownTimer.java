/*
 * Counts down a duration read from Preferences in seconds and writes a sync-status message into a
 * text view each time the remaining whole minutes change. show cancels any earlier countdown and
 * starts a new one that ticks every second. onTick renders through setupStatus only when the
 * truncated minute count differs from the last one, and onFinish renders zero. isLimitReached,
 * fixed per show call, picks which family of messages is used; cancel stops the countdown.
 */
package com.dratavio.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;

import java.util.concurrent.TimeUnit;

/**
 * Shows specific messages for sync status when ad is still not available
 */
public class SyncAppInstallCountingDownTimer {

  /**
   * Current countdown; each show replaces it after cancelling the old one, so at most one runs per
   * instance.
   */
  private CountDownTimer countDownTimer;
  /**
   * Minute count last seen, compared on each tick so the text is rewritten once per minute rather
   * than every second.
   */
  private long totalInMinutes;

  private final Context context;
  private final TextView textViewSyncAppInstallStatusDescription;

  public SyncAppInstallCountingDownTimer(Context context, TextView textViewSyncAppInstallStatusDescription) {
    this.context = context;
    this.textViewSyncAppInstallStatusDescription = textViewSyncAppInstallStatusDescription;
  }

  public void show(final boolean isLimitReached) {
    if (countDownTimer != null) {
      countDownTimer.cancel();

      Logger.d(" [CountingDownTimer] countDownTimer canceled");
    }

    // The preference is in seconds, e.g. 5400 s becomes 5,400,000 ms, which the next line turns
    // into 90 minutes.
    final long mills = TimeUnit.SECONDS.toMillis(Preferences.getCountDownTimer());
    totalInMinutes = TimeUnit.MILLISECONDS.toMinutes(mills);

    countDownTimer = new CountDownTimer(mills, 1000) {

      @Override
      public void onTick(long millisUntilFinished) {
        // toMinutes truncates, so e.g. a 150 s countdown starts at 2 and first renders when under
        // 120 s remain, showing 1.
        if (totalInMinutes != TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) {
          Logger.d(" [CountingDownTimer] countingdown change");

          totalInMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
          setupStatus(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), isLimitReached);
        }
      }

      @Override
      public void onFinish() {
        Logger.d(" [CountingDownTimer] counting finished");

        // Zero only changes the text when the limit is reached; otherwise no branch in setupStatus
        // matches and the last message stays.
        setupStatus(TimeUnit.MILLISECONDS.toMinutes(0L), isLimitReached);
      }
    }.start();
  }

  /**
   * Stops the running countdown, if any, so that it no longer holds the context and the text view.
   */
  public void cancel() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  /**
   * Picks a message by whole minutes left: 0 with the limit reached, exactly 1, 2 to 59, or 60 and
   * above. Since minutes are truncated, 1 covers 60 to 119 s remaining.
   */
  private void setupStatus(long minutesLeft, boolean isLimitReached) {

    // There is no return here, but no later branch accepts 0, so this text is final.
    if (minutesLeft == 0 && isLimitReached) {
      textViewSyncAppInstallStatusDescription.setText(context.getString(R.string.activity_main_sync_app_install_status_limit_reached));
    }

    int defaultMessage = R.string.activity_main_sync_status_ad_avaliable_message;

    // Format arguments are the minute count and the localized minutes word.
    if (minutesLeft > 1 && minutesLeft < 60) {
      Logger.d(" [CountingDownTimer] counting minutes " + String.valueOf(minutesLeft));

      int message =
          isLimitReached ?
              R.string.activity_main_sync_status_limit_reached :
              defaultMessage;

      final String minuteString = context.getString(R.string.global_minutes);

      textViewSyncAppInstallStatusDescription.setText(context.getString(message, minutesLeft, minuteString));
    } else if (minutesLeft > 0 && minutesLeft <= 1) {
      Logger.d(" [CountingDownTimer] counting less than a minute");

      int message = !isLimitReached ? R.string.activity_main_sync_status_ad_avaliable_less_than_a_minute : R.string.activity_main_sync_status_limit_reached_less_than_a_minute;
      textViewSyncAppInstallStatusDescription.setText(message);
    } else if (minutesLeft >= 60) {
      // toHours truncates, e.g. 119 minutes gives 1 hour and the singular word, 120 gives 2 and
      // the plural.
      long hours = TimeUnit.MINUTES.toHours(minutesLeft);
      Logger.d(" [CountingDownTimer] counting hours " + String.valueOf(hours));

      final String hourString = context.getString(hours < 2 ? R.string.global_hour : R.string.global_hours);
      int message = isLimitReached ? R.string.activity_main_sync_status_limit_reached : defaultMessage;

      textViewSyncAppInstallStatusDescription.setText(context.getString(message, hours, hourString));
    }
  }
}
