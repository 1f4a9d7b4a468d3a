/*
 * Lists support tickets in a RecyclerView, showing each ticket's title with a plain-text preview
 * and the timestamp of its last message. Tapping a row passes its ticket to the GetItemClick
 * callback given at construction. The adapter reads the caller's list in place, so changes appear
 * only after it is notified.
 */
package com.dratavio.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.utils.DateUtil;

import java.util.List;

public class OpenTicketsAdapter extends RecyclerView.Adapter<OpenTicketsAdapter.ViewHolder> {

    private List<Ticket> tickets;
    private final GetItemClick onItemClick;

    public OpenTicketsAdapter(List<Ticket> tickets, GetItemClick onItemClick) {
        this.tickets = tickets;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_open_ticket, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Ticket ticket = tickets.get(position);
        holder.textViewTitle.setText(ticket.title);

        List<TicketMessage> messages = ticket.getMessages();

        // The last message in the list is treated as the latest. A null or empty list clears the
        // preview and date.
        if (messages != null && messages.size() > 0) {
            // Html.fromHtml parses the message's HTML, and String.valueOf then drops the styling,
            // so the preview is plain text.
            Spanned fromHtml = Html.fromHtml(messages.get(messages.size() - 1).text);
            String text = String.valueOf(fromHtml);
            holder.textViewLastMessage.setText(text);
            holder.textViewDate.setText(DateUtil.getDateHourFormated(messages.get(messages.size() - 1).date));
        } else {
            // Clearing both texts keeps a recycled holder from showing the previous ticket's
            // message and date.
            holder.textViewLastMessage.setText(null);
            holder.textViewDate.setText(null);
        }


        //set item on views click listeners
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemSelected(ticket);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root)
        View root;
        @BindView(R.id.textview_title)
        TextView textViewTitle;
        @BindView(R.id.textview_last_message)
        TextView textViewLastMessage;
        @BindView(R.id.textview_date)
        TextView textViewDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the host to receive the tapped ticket.
     */
    public interface GetItemClick {
        void onItemSelected(Ticket ticket);
    }

}
