/*
 * Connects a ChangelogActivity to its inflated layout. The constructor finds the web view and the
 * continue button in the source view, stores the web view on the activity, and sends debounced
 * button clicks to continueToApp. unbind undoes all of this, and a second call throws.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class ChangelogActivity_ViewBinding<T extends ChangelogActivity> implements Unbinder {
  protected T target;

  private View view2131296282;

  @UiThread
  public ChangelogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.activity_changelog_webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.activity_changelog_continue_button, "method 'continueToApp'");
    // Kept so that unbind can detach the click listener from this same button later.
    view2131296282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueToApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webview = null;

    // The listener is detached before the reference is dropped, so the button can no longer call
    // back into the activity.
    view2131296282.setOnClickListener(null);
    view2131296282 = null;

    this.target = null;
  }
}
