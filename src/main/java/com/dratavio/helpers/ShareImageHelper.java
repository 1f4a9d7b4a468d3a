/*
 * Shares a bitmap and a text through the system chooser. execute stores the context and link, then
 * hands the bitmap to DownloadImageUtil. Its onDownloadFinish callback receives a file path. A
 * non-empty path is sent in an ACTION_SEND intent with the file as the stream and the link as the
 * text, and an empty path shares nothing.
 */
package com.dratavio.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.dratavio.R;
import com.dratavio.utils.DownloadImageUtil;

import java.io.File;

public class ShareImageHelper implements DownloadImageUtil.OnDownloadImage{

    private Context context;
    private String link;

    public void execute(Context context, Bitmap bitmap, String link){
        this.context = context;
        this.link = link;
        DownloadImageUtil downloadImageTask = new DownloadImageUtil(context, this);
        downloadImageTask.execute(bitmap);
    }

    @Override
    public void onDownloadFinish(String urlFile) {
        if(!TextUtils.isEmpty(urlFile)){
            File file =  new File(urlFile);
            sendIntent(context,link, file);
        }
    }

    private static void sendIntent(Context context, String messageShareText, File file) {

        if(TextUtils.isEmpty(messageShareText)){
            // A null or empty link is sent as empty text.
            messageShareText = "";
        }

        String textShare = context.getString(R.string.global_share_with);

        // Relax the VM policy so a file:// Uri can be shared
        if(Build.VERSION.SDK_INT>=23){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.putExtra(Intent.EXTRA_TEXT, messageShareText);

        // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the stored context is not an
        // Activity.
        context.startActivity(Intent.createChooser(shareIntent, textShare).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
