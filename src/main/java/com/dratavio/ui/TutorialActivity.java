/*
 * Shows the first tutorial step image, starts the New Relic agent and records a tutorial screen
 * view when created. A tap on that image is forwarded to the presenter with the tapped view's id.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.TutorialPresenter;
import com.dratavio.utils.NewRelicUtils;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a TutorialPresenter for this activity, which getPresenter returns.
 */
@RequiresPresenter(TutorialPresenter.class)
public class TutorialActivity extends NucleusAppCompatActivity<TutorialPresenter> {

  @BindView(R.id.imageview_tutorial_step1)
  public ImageView imageViewTutorialStep1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial);

    NewRelicUtils.startAgent(this);
    DrataVioApplication.getAnalyticsTracker().sendScreenViewTutorial();

    // Bind view
    ButterKnife.bind(this);

    // Must follow ButterKnife.bind, which is what assigns this field; before it the field is null.
    imageViewTutorialStep1.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.imageview_tutorial_step1)
  public void onImageViewTutorialStepsClicked(View view) {
    // The view id lets the presenter tell which tutorial step was tapped.
    getPresenter().onImageViewTutorialStepsClicked(view.getId());
  }
}
