/*
 * Keeps a poll screen's next and previous text buttons in step with three public flags that
 * callers read. The next button switches between the next and finish labels and changes color when
 * enabled or disabled. The previous button only changes visibility. The constructor does not touch
 * the views, so they show whatever the layout gives until a method is called.
 */
package com.dratavio.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.dratavio.R;

public class ButtonNextAndPreviousManager {

    private final Context context;
    private  TextView textViewNext;
    private  TextView textViewPrevious;
    /**
     * The initial values assume next is visible but disabled and previous is hidden; the views are
     * not set to match.
     */
    public boolean isShowingNext = true;
    public boolean isShowingPrevious = false;
    public boolean isEnabledNext = false;

    public ButtonNextAndPreviousManager(Context context, TextView textViewNext, TextView textViewPrevious){
        this.context = context;
        this.textViewNext = textViewNext;
        this.textViewPrevious = textViewPrevious;
    }

    /**
     * This leaves the color and isEnabledNext unchanged, so a disabled button stays disabled with
     * the next label.
     */
    public void showNext(){
        textViewNext.setText(context.getResources().getString(R.string.activity_poll_next));
        textViewNext.setVisibility(View.VISIBLE);
        isShowingNext = true;
    }

    public void showPrevious(){
        textViewPrevious.setVisibility(View.VISIBLE);
        isShowingPrevious = true;
    }

    /**
     * This applies the enabled color but does not set isEnabledNext, which keeps its previous
     * value.
     */
    public void finishPoll(){
        textViewNext.setTextColor(ContextCompat.getColor(context, R.color.text_quaternary));
        textViewNext.setText(context.getResources().getString(R.string.activity_poll_finish));
        isShowingNext = false;
    }

    public void hidePrevious(){
        // INVISIBLE keeps the button's layout space, so the neighboring views do not shift when
        // previous is hidden.
        textViewPrevious.setVisibility(View.INVISIBLE);
        isShowingPrevious = false;
    }

    public void disableNext(){
        // This also resets the finish label, and its flag, back to next. Callers decide whether
        // to act on a click by reading isEnabledNext.
        textViewNext.setText(context.getResources().getString(R.string.activity_poll_next));
        textViewNext.setTextColor(ContextCompat.getColor(context, R.color.bg_primary_gray));
        isShowingNext = true;
        isEnabledNext = false;
    }

    public void enableNext(){
        // Only the color and the flag change; the label stays as next or finish.
        textViewNext.setTextColor(ContextCompat.getColor(context, R.color.text_quaternary));
        isEnabledNext = true;
    }
}
