/*
 * Shows the about screen and starts the tutorial activity from it with the clear-top flag, so an
 * existing tutorial instance is reused.
 */
package com.dratavio.presenters;

import android.content.Intent;

import com.dratavio.ui.AboutActivity;
import com.dratavio.ui.TutorialActivity;

import nucleus.presenter.Presenter;

public class AboutPresenter extends Presenter<AboutActivity> {

    public void openTutorial() {
        getView().startActivity(new Intent(getView(), TutorialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
