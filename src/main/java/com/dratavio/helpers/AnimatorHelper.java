/*
 * Swaps two views every half second for up to ten minutes and reveals a third view after two swaps
 * back. animate creates one CountDownTimer, or restarts the existing one, and cancel stops it and
 * resets the cycle count. The array needs at least three views.
 */
package com.dratavio.helpers;

import android.os.CountDownTimer;
import android.view.View;

public class AnimatorHelper {
    private final View[] views;
    int cicleOfAnimation = 0;

    public AnimatorHelper(View...views){
        this.views = views;
    }

    private CountDownTimer countDownTimer;
    public void animate(){

        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(600000, 500) {
                public void onTick(long millisUntilFinished) {

                    // step counts the half-seconds still left, so its parity flips on each tick:
                    // even shows views[1] and odd shows views[0].
                    int step = (int)millisUntilFinished / 500;

                    if(step % 2 == 0){
                        setViewGone(views[0]);
                        views[1].setVisibility(View.VISIBLE);

                    } else {
                        // Counts odd ticks only. On the second one views[2] becomes visible if it
                        // is still GONE, and later ticks pass 2 without touching it.
                        cicleOfAnimation++;

                        setViewGone(views[1]);
                        views[0].setVisibility(View.VISIBLE);

                        if(cicleOfAnimation ==2 && views[2].getVisibility() == View.GONE){
                            views[2].setVisibility(View.VISIBLE);
                        }
                    }
                }

                public void onFinish() {
                }

            }.start();
        }else{
            countDownTimer.start();
        }
    }

    public void cancel(){
        // Resetting the counter lets views[2] be revealed again on the next run.
        cicleOfAnimation =0;
        countDownTimer.cancel();
    }

    private void setViewGone(View view) {
        if(view.getVisibility() == View.VISIBLE)
            view.setVisibility(View.GONE);
    }
}
