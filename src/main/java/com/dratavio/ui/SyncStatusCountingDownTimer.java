/*
 * Counts down a duration read from Preferences in seconds and rewrites a sync-status text view
 * whenever the truncated number of remaining minutes changes. show cancels any prior countdown,
 * seeds the minute counter, and starts a one-second ticker whose onTick renders only on a minute
 * change and whose onFinish renders zero. setupStatus maps minutes left and the isLimitReached
 * flag fixed at show time to a string resource; cancel stops the countdown.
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
public class SyncStatusCountingDownTimer {

  /**
   * Replaced on every show after the previous one is cancelled, keeping a single active countdown
   * per instance.
   */
  private CountDownTimer countDownTimer;
  /**
   * Last rendered minute count; a tick whose truncated minutes equal it leaves the text untouched.
   */
  private long totalInMinutes;

  private final Context context;
  private final TextView textViewSyncStatusDescription;

  public SyncStatusCountingDownTimer(Context context, TextView textViewSyncStatusDescription) {
    this.context = context;
    this.textViewSyncStatusDescription = textViewSyncStatusDescription;
  }

  public void show(final boolean isLimitReached) {
    if (countDownTimer != null) {
      countDownTimer.cancel();

      Logger.d(" [CountingDownTimer] countDownTimer canceled");
    }

    // Seconds from Preferences to milliseconds, e.g. 3600 s gives 3,600,000 ms and a starting
    // count of 60 minutes.
    final long mills = TimeUnit.SECONDS.toMillis(Preferences.getCountDownTimer());
    totalInMinutes = TimeUnit.MILLISECONDS.toMinutes(mills);

    countDownTimer = new CountDownTimer(mills, 1000) {

      @Override
      public void onTick(long millisUntilFinished) {
        // Truncation means e.g. 61 s left yields 1 and 59 s yields 0, so the text changes only at
        // whole-minute crossings.
        if (totalInMinutes != TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) {
          Logger.d(" [CountingDownTimer] countingdown change");

          totalInMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
          setupStatus(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), isLimitReached);
        }
      }

      @Override
      public void onFinish() {
        Logger.d(" [CountingDownTimer] counting finished");

        // With zero minutes and the limit not reached, setupStatus matches no branch and the
        // previous message remains.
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
   * Ranges: 0 (only when the limit is reached), exactly 1, 2 to 59, and 60 or more; a value of 1
   * stands for 60 to 119 s remaining.
   */
  private void setupStatus(long minutesLeft, boolean isLimitReached) {
    int defaultMessageLessThanAMinute = R.string.activity_main_sync_status_limit_reached_less_than_a_minute;

    // At zero with the limit reached, the less-than-a-minute limit text is shown; no later branch
    // accepts 0.
    if (minutesLeft == 0 && isLimitReached) {
      textViewSyncStatusDescription.setText(context.getString(R.string.activity_main_sync_status_limit_reached_less_than_a_minute));
    }

    int defaultMessage = R.string.activity_main_sync_status_ad_avaliable_message;

    // Minute count and localized minutes word fill the format arguments of the chosen message.
    if (minutesLeft > 1 && minutesLeft < 60) {
      Logger.d(" [CountingDownTimer] counting minutes " + String.valueOf(minutesLeft));

      int message =
          isLimitReached ?
              R.string.activity_main_sync_status_limit_reached :
              defaultMessage;

      final String minuteString = context.getString(R.string.global_minutes);

      textViewSyncStatusDescription.setText(context.getString(message, minutesLeft, minuteString));
    } else if (minutesLeft > 0 && minutesLeft <= 1) {
      Logger.d(" [CountingDownTimer] counting less than a minute");

      // When the limit is reached, the same less-than-a-minute limit text as the zero case is
      // used.
      int message = !isLimitReached ? R.string.activity_main_sync_status_ad_avaliable_less_than_a_minute : defaultMessageLessThanAMinute;
      textViewSyncStatusDescription.setText(message);
    } else if (minutesLeft >= 60) {
      // Whole hours by truncation, e.g. 150 minutes shows 2 hours; the singular word is used only
      // for 1.
      long hours = TimeUnit.MINUTES.toHours(minutesLeft);
      Logger.d(" [CountingDownTimer] counting hours " + String.valueOf(hours));

      final String hourString = context.getString(hours < 2 ? R.string.global_hour : R.string.global_hours);
      int message = isLimitReached ? R.string.activity_main_sync_status_limit_reached : defaultMessage;

      textViewSyncStatusDescription.setText(context.getString(message, hours, hourString));
    }
  }
}
