/*
 * Loads an image URL with Picasso in the background and hands it to a PutBackgrouImage callback as
 * a drawable. Constructing the task starts it, so callers make no separate execute call.
 */
package com.dratavio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class GetImageAsyncTask extends AsyncTask<Void, Void, Drawable> {

    private PutBackgrouImage putBackgrouImage;
    private Context context;
    private String imageUrl;

    public GetImageAsyncTask(PutBackgrouImage putBackgrouImage, Context context, String imageUrl) {
        this.putBackgrouImage = putBackgrouImage;
        this.context = context;
        this.imageUrl = imageUrl;

        execute();
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        try {
            Bitmap bitmap = Picasso.get().load(imageUrl).get();
            // Wrapping the bitmap with the context's resources gives the drawable the device's
            // display density.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an IOException the callback still runs and receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        super.onPostExecute(drawable);

        putBackgrouImage.setBackgroud(drawable);
    }

    public interface PutBackgrouImage {
        void setBackgroud(Drawable drawable);
    }
}
