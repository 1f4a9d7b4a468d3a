/*
 * Advances one image view through four tutorial drawables, one per click, with current tracking
 * the drawable shown. A click while the fourth is shown hides the view, records the tutorial as
 * seen and finishes the activity instead of advancing.
 */
package com.dratavio.presenters;

import android.view.View;

import com.dratavio.R;
import com.dratavio.ui.TutorialActivity;
import com.dratavio.utils.Preferences;

import nucleus.presenter.Presenter;

public class TutorialPresenter extends Presenter<TutorialActivity> {

	private int current = R.drawable.img_tutorial_1;

	public void onImageViewTutorialStepsClicked (int drawableId) {
		if (getView() != null) {
			int sourceResId = current;
			// A current value matching no case leaves sourceResId unchanged, so the same image is
			// set again.
			switch (current) {
			case R.drawable.img_tutorial_1:
				sourceResId = R.drawable.img_tutorial_2;
				break;
			case R.drawable.img_tutorial_2:
				sourceResId = R.drawable.img_tutorial_3;
				break;
			case R.drawable.img_tutorial_3:
				sourceResId = R.drawable.img_tutorial_4;
				break;
			case R.drawable.img_tutorial_4:
				getView().imageViewTutorialStep1.setVisibility(View.GONE);
				Preferences.setTutorialActivitySeen(true);
				getView().finish();
				return;
			}
			current = sourceResId;
			getView().imageViewTutorialStep1.setImageResource(sourceResId);
			getView().imageViewTutorialStep1.invalidate();
		}
	}
}
