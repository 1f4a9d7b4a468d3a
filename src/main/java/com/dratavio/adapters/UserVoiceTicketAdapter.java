/*
 * Shows a ticket's messages as chat balloons in a RecyclerView: each message's HTML text is
 * rendered into a TextView, and REPLY messages sit on the left while all others sit on the right.
 * Inline images in the HTML start out as empty placeholders. A background task per image loads the
 * bitmap with Picasso, fills the placeholder, then resets the TextView's text so it lays out again
 * at the image's size. ButterKnife fills the holder's views when the holder is built.
 */
package com.dratavio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavio.R;
import com.dratavio.models.TicketMessage;
import com.dratavio.models.TicketTypeEnum;
import com.dratavio.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public class UserVoiceTicketAdapter extends RecyclerView.Adapter<UserVoiceTicketAdapter.UserVoiceViewHolder> {

    /**
     * Used to load the balloon drawables and the Resources for downloaded bitmaps. The list is
     * kept by reference and read by index, so changes to it need a notify call on the adapter.
     */
    private final Context context;
    private List<TicketMessage> messages;
    private LayoutInflater inflater;

    public UserVoiceTicketAdapter(Context context, List<TicketMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public UserVoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent each time, so this field only holds the last one
        // used.
        inflater = LayoutInflater.from(parent.getContext());
        return new UserVoiceViewHolder(inflater.inflate(R.layout.item_messages_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(UserVoiceViewHolder holder, int position) {
        TicketMessage message = messages.get(position);

        // A fresh parser per bind ties image callbacks to this holder's TextView. Html.fromHtml
        // calls getDrawable once per img tag, and each call starts a download.
        URLImageParser imgParser = new URLImageParser(holder.textViewMessage, context);
        Spanned html = Html.fromHtml(message.text, imgParser, null);
        holder.textViewMessage.setText(html);
        // LinkMovementMethod makes the anchor spans in the HTML clickable.
        holder.textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textViewMessage.getLayoutParams();
        RelativeLayout.LayoutParams paramsDate = (RelativeLayout.LayoutParams) holder.textViewDate.getLayoutParams();

        // Only REPLY goes to the left; any other type value falls through to the right-hand
        // layout. The other side's rule, left by a recycled holder, is cleared (anchor 0).
        if (message.type == TicketTypeEnum.REPLY.type) {
            holder.textViewMessage.setBackground(ContextCompat.getDrawable(context, R.drawable.ballon_left));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // setMargins takes pixels, so a reply keeps 60 px free on its right and its balloon
            // never reaches the far edge. The other branch mirrors this on the left.
            params.setMargins(0, 0, 60, 0);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            holder.textViewMessage.setBackground(ContextCompat.getDrawable(context, R.drawable.ballon_right));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.setMargins(60, 0, 0, 0);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }
        holder.textViewDate.setText(DateUtil.getDateHourFormated(message.date));
        // The params are set back after the rule changes so the view requests a new layout with
        // them.
        holder.textViewMessage.setLayoutParams(params);
        holder.textViewDate.setLayoutParams(paramsDate);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class UserVoiceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root) View root;
        @BindView(R.id.textview_message_ticket) public TextView textViewMessage;
        @BindView(R.id.textview_date) TextView textViewDate;

        public UserVoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class URLImageParser implements Html.ImageGetter {
        Context context;
        TextView container;

        public URLImageParser(TextView textView, Context context) {
            this.context = context;
            this.container = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Html.fromHtml needs a Drawable at once, so an empty placeholder is returned now and
            // filled when the task finishes.
            URLDrawable urlDrawable = new URLDrawable();

            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
            asyncTask.execute(source);

            return urlDrawable;
        }

        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable urlDrawable) {
                this.urlDrawable = urlDrawable;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                if (result == null) {
                    return;
                }
                // Until here the placeholder has empty bounds and takes no space. For example, a
                // 200x100 bitmap gives bounds 0,0,200,100.
                urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
                urlDrawable.drawable = result;
                // Setting the same text again makes the TextView measure its spans afresh, so the
                // new bounds take effect and the image shows.
                URLImageParser.this.container.setText(container.getText());
            }

            public Drawable fetchDrawable(String urlString) {
                try {
                    Drawable drawable = null;
                    try {
                        // Instead of Downloading drawable directly, downloads Bitmap object first and then converted them to Drawable
                        Bitmap bitmap = Picasso.get().load(urlString).get();
                        drawable = new BitmapDrawable(UserVoiceTicketAdapter.this.context.getResources(), bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Null means no image, and onPostExecute then leaves the placeholder empty.
                return null;
            }
        }
    }

    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the loaded drawable is set, so the placeholder stays blank while
            // the download runs or after it fails.
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
