/*
 * Displays a support ticket's messages and lets the user close it, reopen a question form, or
 * submit a new question. The ticket arrives as a serializable intent extra and its messages feed a
 * RecyclerView adapter. Confirming an answer deletes each message and then the ticket before
 * finishing. Sending is ignored while the loading or error placeholder is showing; otherwise the
 * keyboard is hidden and the presenter's validator runs over the annotated input field.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.adapters.UserVoiceTicketAdapter;
import com.dratavio.helpers.KeyboardHelper;
import com.dratavio.helpers.SnackBarHelper;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.presenters.NucleusAppCompatActivity;
import com.dratavio.presenters.UserVoiceTicketPresenter;
import com.dratavio.utils.MixPanelEventUtil;
import com.dratavio.utils.PlaceHolderManager;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import nucleus.factory.RequiresPresenter;

/**
 * Nucleus creates a UserVoiceTicketPresenter for this activity, reached through getPresenter.
 */
@RequiresPresenter(UserVoiceTicketPresenter.class)
public class UserVoiceTicketActivity extends NucleusAppCompatActivity<UserVoiceTicketPresenter> {

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * Saripaar annotations: the field must not be empty, with the error text from the resource, and
   * Order places it first among validated fields.
   */
  @BindView(R.id.edittext_asks_user_voice)
  @NotEmpty(messageResId = R.string.global_obligatory_field)
  @Order(1)
  public EditText editTextAsksUserVoice;

  @BindView(R.id.relativelayout_container)
  public RelativeLayout root;

  @BindView(R.id.task_completation_view)
  RelativeLayout relativeLayoutCompletationView;

  @BindView(R.id.new_ticket_form)
  public View newTicketForm;

  public UserVoiceTicketAdapter adapter;
  public PlaceHolderManager placeHolderManager;

  @BindView(R.id.recyclerview_messages)
  public RecyclerView recyclerView;

  /**
   * Stays null when the intent has no value_ticket extra; the answered handler reads it and
   * assumes it was set.
   */
  public Ticket ticket;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_voice_ticket);

    // Bind views
    ButterKnife.bind(this);

    ToolbarHelper.setup(this, toolbar, R.string.activity_user_voice_ticket_support, true);
    // Container, loading and error view ids; sendAsksListener checks this manager's flags before
    // sending.
    placeHolderManager =
        new PlaceHolderManager(this, R.id.linearlayout_container, R.id.view_loading, R.id.view_error);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    if (getIntent().hasExtra("value_ticket")) {
      ticket = (Ticket) getIntent().getSerializableExtra("value_ticket");
      updateLayout();
    }
  }

  private void updateLayout() {
    // The adapter is created once per layout update from the ticket's message list.
    UserVoiceTicketAdapter adapter = new UserVoiceTicketAdapter(this, ticket.getMessages());
    recyclerView.setAdapter(adapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home is handled as back, and the item is still passed to super afterward.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  public void showSnackBarError(CharSequence message) {
    SnackBarHelper.show(root, message);
  }

  @OnClick(R.id.button_not_answered)
  public void onButtonNotAnsweredClicked() {
    // Swaps the completion panel for the new-question form.
    relativeLayoutCompletationView.setVisibility(View.GONE);
    newTicketForm.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.button_yes_answered)
  public void onButtonYesAnsweredClicked() {
    // Messages are deleted before the ticket that lists them.
    for (TicketMessage message : ticket.getMessages()) {
      message.delete();
    }

    ticket.delete();

    // Tracking is sent only when the build enables Mixpanel events.
    if (BuildConfig.MIXPANEL_EVENTS) {
      MixPanelEventUtil.sendTrack("Fechar chamado");
    }

    finish();
  }

  @OnClick(R.id.button_send_asks)
  public void sendAsksListener() {
    // Taps are ignored while loading or an error is shown, so a second submit cannot start during
    // the first.
    if (placeHolderManager.isLoadingViewBeingShown || placeHolderManager.isErrorViewBeingShown) {
      return;
    }

    if (BuildConfig.MIXPANEL_EVENTS) {
      MixPanelEventUtil.sendTrack("Responder chamado");
    }

    KeyboardHelper.hide(this);

    // Validation runs on the presenter's validator; this method sends nothing itself.
    getPresenter().validator.validate();
  }
}
