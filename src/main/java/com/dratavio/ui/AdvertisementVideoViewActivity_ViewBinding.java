/*
 * Binds an AdvertisementVideoViewActivity. The mute button is looked up once and serves both as
 * the target's imageButtonMuteSound field and as the click source for muteSound. The video view
 * and countdown text are plain field lookups, and the close button only gets a listener that calls
 * onCloseDialogClicked. unbind nulls the three fields, detaches both listeners and clears target;
 * calling it again throws.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class AdvertisementVideoViewActivity_ViewBinding<T extends AdvertisementVideoViewActivity> implements Unbinder {
  protected T target;

  private View view2131820813;

  private View view2131820819;

  @UiThread
  public AdvertisementVideoViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the handler, so the description names both for the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.imagebutton_mute_sound, "field 'imageButtonMuteSound' and method 'muteSound'");
    // castView throws if the view found is not an ImageButton.
    target.imageButtonMuteSound = Utils.castView(view, R.id.imagebutton_mute_sound, "field 'imageButtonMuteSound'", ImageButton.class);
    view2131820813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteSound();
      }
    });
    target.videoViewAd = Utils.findRequiredViewAsType(source, R.id.videoview_ad, "field 'videoViewAd'", VideoView.class);
    target.textviewCountdown = Utils.findRequiredViewAsType(source, R.id.textview_countdown, "field 'textviewCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_close_dialog, "method 'onCloseDialogClicked'");
    view2131820819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDialogClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageButtonMuteSound = null;
    target.videoViewAd = null;
    target.textviewCountdown = null;

    // Both listeners hold the target, so they are removed before the fields are nulled.
    view2131820813.setOnClickListener(null);
    view2131820813 = null;
    view2131820819.setOnClickListener(null);
    view2131820819 = null;

    this.target = null;
  }
}
