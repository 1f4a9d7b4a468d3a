/*
 * Runs a three-page swipeable invite tutorial once, then sends the user to InviteActivity. On a
 * later launch the stored seen flag skips straight to InviteActivity and finishes. Otherwise each
 * page is a TutorialInviteFragment told its index, and page selection updates pagerPosition, which
 * drives the button labels and the status bar color. The next button advances one page or, on the
 * last, finishes and opens InviteActivity; the skip button does that at any time.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.R;
import com.dratavio.adapters.TutorialInviteFragmentAdapter;
import com.dratavio.fragments.TutorialInviteFragment;
import com.dratavio.utils.Preferences;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TutorialInviteActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

  /**
   * The last index, 2, is written out in newPage, updateButton and onPageSelected rather than
   * derived from this count.
   */
  private static final int TOTALPAGE = 3;

  @BindView(R.id.pager)
  ViewPager mPager;

  @BindView(R.id.indicator)
  InkPageIndicator mIndicator;

  @BindView(R.id.textview_jump)
  TextView textViewJump;

  @BindView(R.id.textview_next)
  TextView textViewNext;

  /**
   * Starts at 0, the first page, and is changed only by onPageSelected.
   */
  private int pagerPosition;
  private TutorialInviteFragmentAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tutorial_invite);
    ButterKnife.bind(this);

    // When skipping, the pager, adapter and listener are never set up.
    if (Preferences.isTutorialInviteSeen()) {
      jumpTutorialListener();
    } else {
      // The first page's color is set here; later pages get theirs from onPageSelected.
      setStatusBarColor(R.color.bg_tertiary_yellow_status_bar);

      mPager.addOnPageChangeListener(this);
      List<Fragment> fragments = buildFragments();
      mAdapter = new TutorialInviteFragmentAdapter(getSupportFragmentManager(), fragments);
      mPager.setAdapter(mAdapter);
      mIndicator.setViewPager(mPager);

      // Set on first display, so leaving early by skip or back still counts as seen.
      Preferences.setTutorialInviteSeen(true);
    }
  }

  private List<Fragment> buildFragments() {
    List<Fragment> fragments = new ArrayList<>();
    for (int i = 0; i < TOTALPAGE; i++) {
      Bundle params = new Bundle();
      // Each fragment receives its index, 0 to 2, under this key.
      params.putInt("tutorial_position", i);
      // instantiate attaches params as the fragment's arguments.
      Fragment fragment = Fragment.instantiate(this, TutorialInviteFragment.class.getName(), params);
      fragments.add(fragment);
    }
    return fragments;
  }

  @OnClick(R.id.textview_jump)
  public void jumpTutorialListener() {
    // Finishing removes this screen so back from InviteActivity does not return to the tutorial.
    startActivity(new Intent(this, InviteActivity.class));
    finish();
  }

  @OnClick(R.id.textview_next)
  public void newPage() {
    if (pagerPosition == 2) {
      // It's the last page. Just exit this
      finish();

      startActivity(new Intent(this, InviteActivity.class));
    }

    // Selecting the next page fires onPageSelected, which updates pagerPosition and the buttons.
    mPager.setCurrentItem(pagerPosition + 1, true);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Stored before updateButton, which reads it.
    this.pagerPosition = position;

    updateButton();
    // Indices outside 0 to 2 leave the color unchanged.
    switch (position) {
      case 0:
        setStatusBarColor(R.color.bg_tertiary_yellow_status_bar);
        break;

      case 1:
        setStatusBarColor(R.color.bg_sexternary_blue_status_bar);
        break;

      case 2:
        setStatusBarColor(R.color.bg_quaternary_green_status_bar);
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * On the last page the skip button is hidden and next reads as finish; other pages restore both.
   */
  private void updateButton() {
    if (pagerPosition == 2) {
      textViewJump.setVisibility(View.GONE);
      textViewNext.setText(R.string.activity_tutorial_invite_finish);
    } else {
      textViewNext.setText(R.string.activity_tutorial_invite_next);
      textViewJump.setVisibility(View.VISIBLE);
    }
  }

  private void setStatusBarColor(int resColor) {
    // Status bar coloring needs API 21; on older versions this does nothing. Translucency is
    // cleared and system bar background drawing enabled so the color takes effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, resColor));
    }
  }
}
