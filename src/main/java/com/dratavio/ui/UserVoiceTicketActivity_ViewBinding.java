/*
 * Binds views from a source hierarchy onto the fields of a UserVoiceTicketActivity and wires its
 * three buttons to its methods; unbind undoes all of it. The constructor looks up each view by id.
 * It stores the typed views into the target's fields and keeps the three clickable views in
 * private fields so that unbind can detach their listeners later. The string passed with each
 * lookup names the field or method it serves, and the library uses it in its error message when a
 * required view is absent. unbind can run only once per binding.
 */
package com.dratavio.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavio.R;

public class UserVoiceTicketActivity_ViewBinding<T extends UserVoiceTicketActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null here is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Holds the not-answered button so unbind can remove its listener; the next two fields do the
   * same for the yes and send buttons.
   */
  private View view2131296311;

  private View view2131296322;

  private View view2131296315;

  @UiThread
  public UserVoiceTicketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.relativelayout_container, "field 'root'", RelativeLayout.class);
    target.relativeLayoutCompletationView = Utils.findRequiredViewAsType(source, R.id.task_completation_view, "field 'relativeLayoutCompletationView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_messages, "field 'recyclerView'", RecyclerView.class);
    target.newTicketForm = Utils.findRequiredView(source, R.id.new_ticket_form, "field 'newTicketForm'");
    target.editTextAsksUserVoice = Utils.findRequiredViewAsType(source, R.id.edittext_asks_user_voice, "field 'editTextAsksUserVoice'", EditText.class);
    // The local view is reused for each button, so it is copied into its own field before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.button_not_answered, "method 'onButtonNotAnsweredClicked'");
    view2131296311 = view;
    // The debouncing listener keeps rapid repeated taps from each calling the handler; every
    // anonymous listener captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonNotAnsweredClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_yes_answered, "method 'onButtonYesAnsweredClicked'");
    view2131296322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonYesAnsweredClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_asks, "method 'sendAsksListener'");
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAsksListener();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of dereferencing the cleared button fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.relativeLayoutCompletationView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.newTicketForm = null;
    target.editTextAsksUserVoice = null;

    // Clearing the listeners matters because each one holds the activity through its captured
    // target, and the views would otherwise keep it reachable.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296322.setOnClickListener(null);
    view2131296322 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;

    this.target = null;
  }
}
