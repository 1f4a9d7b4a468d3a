/*
 * Lists the user's stored support tickets in a RecyclerView and opens a ticket's detail screen
 * when the adapter reports a click. With no tickets it goes straight to the UserVoice contact form
 * and finishes, both at creation and on each return to the screen, so it never shows an empty
 * list. UserVoiceHelper.init runs first in onCreate, ahead of any launchContactUs call.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavio.BuildConfig;
import com.dratavio.R;
import com.dratavio.adapters.OpenTicketsAdapter;
import com.dratavio.helpers.ToolbarHelper;
import com.dratavio.helpers.UserVoiceHelper;
import com.dratavio.models.Ticket;
import com.dratavio.utils.DividerItemDecoration;
import com.dratavio.utils.Logger;
import com.dratavio.utils.MixPanelEventUtil;
import com.uservoice.uservoicesdk.UserVoice;

import java.util.List;

public class OpenTicketsActivity extends AppCompatActivity implements OpenTicketsAdapter.GetItemClick{

  OpenTicketsAdapter openTicketsAdapter;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rv_open_tickets)
  RecyclerView recyclerView;
  private List<Ticket> tickets;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_tickets);
    ButterKnife.bind(this);

    new UserVoiceHelper(this, null).init();

    ToolbarHelper.setup(this, toolbar, R.string.activity_open_tickets_label, true);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

    // Null and empty lists both count as no tickets.
    tickets = Ticket.getAll();
    if (tickets == null || tickets.size() == 0) {
      Logger.d("Tickets Vazios");
      if (BuildConfig.MIXPANEL_EVENTS){
        MixPanelEventUtil.sendTrack("Abrir chamado");
      }
      // Launches the contact form and finishes, so no adapter is set in this branch.
      newRequestUserVoice();
    } else {
      openTicketsAdapter = new OpenTicketsAdapter(tickets, this);
      recyclerView.setAdapter(openTicketsAdapter);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume so changes to the stored tickets show up; an empty result closes the
    // screen.
    tickets = Ticket.getAll();
    if (tickets == null || tickets.size() == 0) {
      finish();
    } else {
      // A new adapter replaces the old one rather than updating it.
      openTicketsAdapter = new OpenTicketsAdapter(tickets, this);
      recyclerView.setAdapter(openTicketsAdapter);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @OnClick(R.id.textview_support)
  public void newRequestUserVoice() {
    // Finishing right after the launch takes this screen off the back stack, so returning from the
    // contact form skips it.
    UserVoice.launchContactUs(this);
    finish();
  }

  @Override
  public void onItemSelected(Ticket ticket) {
    startActivity(new Intent(this, UserVoiceTicketActivity.class)
        .putExtra("value_ticket", ticket));
  }
}
