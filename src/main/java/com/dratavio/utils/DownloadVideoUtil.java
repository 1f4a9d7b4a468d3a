/*
 * Downloads an advertisement video to external storage and, depending on the outcome, stores its
 * local path, announces it and schedules the next sync. The constructor starts the download at
 * once when it is given a non-null ad. An AsyncTask on the shared thread pool streams the URL into
 * a file named from the ad's id and extension, and the resulting path reaches
 * onVideoDownloadComplete. A non-empty path leads to saveAdVideoInDatabase, while a null path
 * deletes the ad record and schedules a retry sync.
 */
package com.dratavio.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.models.User;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.services.BannerService;
import com.dratavio.synchronizers.SyncUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadVideoUtil {

    private final Context context;
    private VideoAdvertisement adVideo;
    private final BroadcastReceiverManager broadcastReceiverManager;

    public DownloadVideoUtil(Context context, VideoAdvertisement adVideo) {
        this.context = context;
        this.adVideo = adVideo;
        this.broadcastReceiverManager = new BroadcastReceiverManager(context);

        if (adVideo != null) {
            downloadVideo();
        } else {
            Logger.d("[ DownloadVideoUtil ] adVideo null");
        }
    }

    private void downloadVideo() {

        AsyncTask<String, String, String> download = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... url) {
                int count;
                String linkUrl = url[0];
                File directory = createDirectory();
                // createFile returns null only when adVideo is null, which is the case the else
                // branch below handles.
                File file = createFile(directory);

                if (file != null) {
                    try {
                        Logger.d("[ DownloadVideoUtil ] execute");
                        URL videoUrl = new URL(linkUrl);
                        URLConnection connection = videoUrl.openConnection();
                        connection.connect();

                        // The length comes from this first connection, while the bytes are read
                        // through a separate stream opened by openStream.
                        int lenghtOfFile = connection.getContentLength();
                        try (InputStream input = new BufferedInputStream(videoUrl.openStream(), 8192);
                             OutputStream output = new FileOutputStream(file)) {

                            byte data[] = new byte[1024];

                            long total = 0;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // Percentage of the declared length: for example, 512000 bytes
                                // read of 1024000 gives 50. A declared length of zero throws
                                // ArithmeticException here, which lands in the catch below.
                                publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                                output.write(data, 0, count);
                            }

                            output.flush();
                            output.close();
                            input.close();
                        }
                        // Reached only when the whole stream was copied without an exception.
                        return file.getAbsolutePath();
                    } catch (Exception e) {
                        Logger.e("[ DownloadVideoUtil ] " + e.getMessage());
                        // Removes the partial file; the null result makes the completion handler
                        // take its failure branch.
                        new File(file.getAbsolutePath()).delete();
                        return null;
                    }
                } else {
                    Logger.d("[ DownloadVideoUtil ] adVideo is null");
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Logger.d("[ DownloadVideoUtil ] onPosExecute");
                onVideoDownloadComplete(result);
            }
        };

        // THREAD_POOL_EXECUTOR lets this download run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adVideo.url);
    }

    private File createDirectory() {
        File file = new File(Environment.getExternalStorageDirectory(), ".GNT");
        if (!file.exists()) {
            file.mkdirs();
            Logger.d("[ DownloadVideoUtil ] Directory created");
        }

        return file;
    }

    private File createFile(File directory) {
        if (adVideo != null) {
            // The name is fixed per ad, so id 7 with extension mp4 gives adVideo7.mp4, and
            // downloading the same ad again replaces its old file.
            File file = new File(directory.getAbsolutePath(), "adVideo" + adVideo.id + "." + adVideo.extension);
            if (file.exists()) {
                file.delete();
                Logger.d("[ DownloadVideoUtil ] Video already exists... removing file");
            }
            return file;
        } else {
            return null;
        }
    }

    private void onVideoDownloadComplete(String result) {
        //sucess download
        if (!TextUtils.isEmpty(result)) {
            Logger.d("[ DownloadVideoUtil ] " + result);

            //garantee repopupation of service
            if (Preferences.isReceiverScreenOnActive()) {
                // Registers again only when the preference already reads active, then writes true
                // back.
                DrataVioApplication.registerReceiver();
                Preferences.setReceiverScreenOnActive(true);
            }

            saveAdVideoInDatabase(adVideo, result);

        } else {
            //download fails: the row goes too, so the next sync downloads the video again
            adVideo.path = null;
            adVideo.delete();
            SyncUtils.scheduleNextSync(1L); //fail on repopulate the ad
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated",
                    "sync_status_no_ad_avaliable");
        }
    }

    private void saveAdVideoInDatabase(VideoAdvertisement video, String pathVideo) {
        Logger.d("[ DownloadVideoUtil ] Saving adVideo.. showing notification");
        // The path is saved only while User.getCurrentUser() returns a user, but the steps below
        // run either way.
        if (User.getCurrentUser() != null) {
            video.path = pathVideo;
            video.save();
        }

        // For an unexpired ad, this tells BannerService to refresh through the update action,
        // shows a notification, clears the cancelled-ad notification and schedules the next sync
        // after the ad's timeToLive.
        if (!video.isExpired()) {
            Intent broadcastIntent = new Intent(context, BannerService.class);
            broadcastIntent.setAction("com.dratavio.UPDATE_ADVERTISEMENT_ACTION");
            context.startService(broadcastIntent);
            NotificationBuilder.showNewAdvertisement(context,
                    EmojiHelper.getTextEmoji(R.string.notification_new_ad_to_show, 128515),
                    context.getString(R.string.notification_new_ad_to_show_description));
            NotificationBuilder.cancel(context, Constants.NOTIFICATION_AD_CANCELED_ID);
            SyncUtils.scheduleNextSync(video.timeToLive);
            broadcastReceiverManager.sendLocalBroadCast("action_sync_status_updated",
                    "sync_status_ad_avaliable");
        } else {
            // An ad that is already expired when it arrives is not kept: its file is removed and a
            // sync runs at once.
            new File(pathVideo).delete();
            SyncUtils.syncNow();
        }
    }
}
