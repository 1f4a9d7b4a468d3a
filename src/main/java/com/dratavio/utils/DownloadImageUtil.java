/*
 * Saves a bitmap as a JPEG into a fixed file on external storage in the background, then passes
 * the saved path, or null on failure, to an OnDownloadImage listener. Construction first checks
 * the storage permission and, if it is granted, prepares the target file. The three-argument form
 * then fetches the image from its URI with Picasso and starts the task itself. The two-argument
 * form leaves the caller to call execute with a bitmap. Without the permission, no file is
 * prepared and a notification asks for the permission instead.
 */
package com.dratavio.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.dratavio.R;
import com.dratavio.helpers.CheckCallingOrSelfPermissionHelper;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadImageUtil extends AsyncTask<Bitmap, Void, String> {
    private final Context context;
    /**
     * Static, so every instance shares it: each construction that has permission repoints it at
     * the same ad.png path and deletes any earlier copy.
     */
    private static File image;
    private OnDownloadImage onDownloadImage;
    private String imageUri;

    public DownloadImageUtil(Context context, OnDownloadImage onDownloadImage) {
        this.context = context;
        this.onDownloadImage = onDownloadImage;
        createDirectoryAndFile();
    }

    public DownloadImageUtil(Context context, String imageUri, OnDownloadImage onDownloadImage) {
        this.context = context;
        this.imageUri = imageUri;
        this.onDownloadImage = onDownloadImage;
        createDirectoryAndFile();
    }

    private void createDirectoryAndFile() {
        if (CheckCallingOrSelfPermissionHelper.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            image = createFile(createDirectory());

            if (!TextUtils.isEmpty(imageUri)) {
                try {
                    // Picasso's get() loads synchronously on the constructing thread, and the
                    // bitmap it returns becomes the single argument that doInBackground reads as
                    // bitmaps[0].
                    execute(Picasso.get().load(imageUri).get());
                } catch (IOException e) {
                    e.printStackTrace();
                    NotificationBuilder.showImageDownloadFailed(context);
                    Crashlytics.logException(e);
                    // Called directly rather than through the task, so the listener still learns
                    // of the failure, receiving a null path.
                    onPostExecute(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    NotificationBuilder.showImageDownloadFailed(context);
                    Crashlytics.logException(e);
                    onPostExecute(null);
                }
            }
        } else {
            Crashlytics.log(1,
                    context.getString(R.string.crashlytics_tag_storage_permission),
                    context.getString(R.string.crashlytics_description_storage_permission)
            );

            NotificationBuilder.showStoragePermission(context,
                    R.string.notification_storage_permission_title,
                    R.string.notification_storage_permission_message);
        }
    }

    private static File createDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), ".GNT");
        if (!file.exists()) {
            file.mkdirs();
            Logger.d("[ DownloadImageUtil ] Directory created");
        }

        return file;
    }

    /**
     * Deleting an existing file makes the next write start from an empty file; the File object is
     * returned even if the delete fails.
     */
    private static File createFile(File directory) {
        File file = new File(directory.getAbsolutePath(), "ad.png");
        if (file.exists()) {
            file.delete();
            Logger.d("[ DownloadImageUtil ] Image already exists... removing file");
        }

        return file;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        String pathToResource = null;
        try (OutputStream fOut = new FileOutputStream(this.image)) {
            // Quality 100 is the maximum for JPEG. A false return from compress is turned into an
            // IOException so it takes the same failure path as a write error.
            if (!bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                throw new IOException("could not compress the image");
            }
            fOut.flush();
            fOut.close();
            Logger.d("[ DownloadImageUtil ] Image.jpeg compress finished");
            pathToResource = image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            NotificationBuilder.showImageDownloadFailed(context);
            Crashlytics.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            NotificationBuilder.showImageDownloadFailed(context);
            Crashlytics.logException(e);
        }

        // Stays null unless the whole write completed, so the listener can tell success from
        // failure by null alone.
        return pathToResource;
    }

    @Override
    protected void onPostExecute(String pathToImage) {
        super.onPostExecute(pathToImage);
        onDownloadImage.onDownloadFinish(pathToImage);
    }

    public interface OnDownloadImage {
        void onDownloadFinish(String pathToImage);
    }
}
