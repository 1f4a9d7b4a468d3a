/*
 * Downloads an image URL into a Bitmap on a background pool and reports the outcome to one
 * listener; it can also write a Bitmap to a file. download records each URL in flight in
 * mUrlsInProgress and drops a second request for the same URL with a warning. A URL is added in
 * onPreExecute and removed when its task ends by completion or cancellation. Failures in the
 * background store an ImageError and cancel the task, so the error reaches the listener through
 * onCancelled rather than onPostExecute. writeToDisk checks and creates the file on the calling
 * thread and only compresses and writes in the background.
 */
package com.dratavio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dratavio.DrataVioApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloader for Android Bitmaps.
 *
 */
public class BasicImageDownloader {

    private final String TAG = getClass().getSimpleName();
    /**
     * URLs whose task has not yet finished. It is only touched from download and the AsyncTask
     * main-thread callbacks, which is why download must be called on the main thread.
     */
    private Set<String> mUrlsInProgress = new HashSet<>();
    private OnImageLoaderListener mImageLoaderListener;
    /**
     * Create a new downloader and set the callback.
     */
    public BasicImageDownloader(@NonNull final OnImageLoaderListener imageLoaderListener) {
        // One listener serves every download started by this instance, so callbacks from
        // concurrent URLs arrive at the same object.
        this.mImageLoaderListener = imageLoaderListener;
    }

    /**
     * Starts the download and retrieves the Bitmap in the callbacks.
     * Make sure to call this from the main thread.
     */
    public void download(@NonNull final String imageUrl, final boolean displayProgress) {
        // The duplicate request gets no callback of its own; the listener hears only the outcome
        // of the task already running.
        if (mUrlsInProgress.contains(imageUrl)) {
            Log.w(TAG, "a download for this url is already running, no further download will be started");
            return;
        }

        // Running on THREAD_POOL_EXECUTOR lets several downloads proceed in parallel instead of
        // queuing on AsyncTask's serial default.
        new AsyncTask<Void, Integer, Bitmap>() {

            // Written in doInBackground just before cancel, then read by onCancelled on the main
            // thread.
            private ImageError error;

            @Override
            protected void onPreExecute() {
                // onPreExecute runs synchronously inside executeOnExecutor, so the URL is already
                // in the set when download returns.
                mUrlsInProgress.add(imageUrl);
                Log.d(TAG, "starting download");
            }

            @Override
            protected void onCancelled() {
                mUrlsInProgress.remove(imageUrl);
                mImageLoaderListener.onError(error);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                mImageLoaderListener.onProgressChange(values[0]);
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(imageUrl);
                    URLConnection connection = url.openConnection();
                    // With displayProgress, a length of zero or less (for example -1 when the
                    // server sends none) is treated as an invalid file. cancel does not leave this
                    // method, so reading continues, but the result is then discarded and
                    // onCancelled reports this error.
                    if (displayProgress) {
                        connection.connect();
                        final int length = connection.getContentLength();
                        if (length <= 0) {
                            error = new ImageError("Invalid content length. The URL is probably not pointing to a file")
                                    .setErrorCode(ImageError.ERROR_INVALID_FILE);
                            this.cancel(true);
                        }
                    }
                    InputStream is = connection.getInputStream();
                    // decodeStream yields null for data it cannot decode, which onPostExecute
                    // reports as ERROR_DECODE_FAILED.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Throwable e) {
                    if (!this.isCancelled()) {
                        error = new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION);
                        this.cancel(true);
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    Log.d(TAG, "download complete, " + bitmap.getByteCount() + " bytes transferred");
                    // When the preference reports the screen-on receiver as active, the
                    // application receiver is registered again before the listener receives the
                    // bitmap.
                    if (Preferences.isReceiverScreenOnActive()) {
                        DrataVioApplication.registerReceiver();
                        Preferences.setReceiverScreenOnActive(true);
                    }
                    mImageLoaderListener.onComplete(bitmap);
                } else {
                    Log.e(TAG, "factory returned a null result");
                    mImageLoaderListener.onError(new ImageError("downloaded file could not be decoded as bitmap")
                            .setErrorCode(ImageError.ERROR_DECODE_FAILED));
                }
                // The URL is removed only after the listener callback, so a request for the same
                // URL made from inside onComplete or onError is still treated as a duplicate.
                mUrlsInProgress.remove(imageUrl);
                // This only asks the VM for a collection after each finished download.
                System.gc();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Save the downloaded bitmap to the given target file.
     */
    public static void writeToDisk(@NonNull final File imageFile, @NonNull final Bitmap image, @NonNull OnBitmapSaveListener listener, @NonNull Bitmap.CompressFormat format, boolean shouldOverwrite) {
        // An existing file is deleted only when shouldOverwrite is set; otherwise the save stops
        // with ERROR_FILE_EXISTS before any background work starts.
        if (imageFile.isFile() && imageFile.exists()) {
            if (shouldOverwrite) {
                if (!imageFile.delete()) {
                    listener.onBitmapSaveError(new ImageError("could not delete existing file, most likely the write permission was denied")
                            .setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
                    return;
                }
            } else {
                listener.onBitmapSaveError(new ImageError("file already exists, write operation cancelled")
                        .setErrorCode(ImageError.ERROR_FILE_EXISTS));
                return;
            }
        }
        // A directory at the path is rejected here; the earlier isFile check does not match
        // directories.
        if (imageFile.isDirectory()) {
            listener.onBitmapSaveError(new ImageError("the specified path fund to a directory, should be a file")
                    .setErrorCode(ImageError.ERROR_IS_DIRECTORY));
            return;
        }
        final File parent = imageFile.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                listener.onBitmapSaveError(new ImageError("could not create parent directory")
                        .setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
                return;
            }
        }
        try {
            // createNewFile returns false if the file already exists, for example if it was
            // created after the checks above.
            if (!imageFile.createNewFile()) {
                listener.onBitmapSaveError(new ImageError("could not create file")
                        .setErrorCode(ImageError.ERROR_PERMISSION_DENIED));
                return;
            }
        } catch (IOException e) {
            listener.onBitmapSaveError(new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION));
            return;
        }
        new AsyncTask<Void, Void, Void>() {

            private ImageError error;

            @Override
            protected Void doInBackground(Void... params) {
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // Quality 100 is the maximum; lossless formats such as PNG ignore it. After a
                    // failed compress the task is cancelled but the stream is still flushed and
                    // closed.
                    if (!image.compress(format, 100, fos)) {
                        error = new ImageError("could not compress the bitmap")
                                .setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION);
                        this.cancel(true);
                    }
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    error = new ImageError(e).setErrorCode(ImageError.ERROR_GENERAL_EXCEPTION);
                    this.cancel(true);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                // Reached only after cancel, so error holds the ImageError set in doInBackground.
                listener.onBitmapSaveError(error);
            }

            @Override
            protected void onPostExecute(Void v) {
                listener.onBitmapSaved();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Simple Error used to send more details in onError()
     */
    public final static class ImageError extends Throwable {

        /**
         * The requested file is a not a valid URL
         */
        public static final int ERROR_INVALID_FILE = 0;

        /**
         * The received file could not be decoded to a bitmap
         */
        public static final int ERROR_DECODE_FAILED = 1;

        /**
         * The target file already exists
         */
        public static final int ERROR_FILE_EXISTS = 2;
        /**
         * Write operation failed, please check if the app have write permission.
         */
        public static final int ERROR_PERMISSION_DENIED = 3;
        /**
         * Trying to write a bitmap to an existing directory
         */
        public static final int ERROR_IS_DIRECTORY = 4;

        /**
         * An unkown exception occured, check the exception message for details
         */
        public static final int ERROR_GENERAL_EXCEPTION = -1;

        /**
         * Defaults to 0, which equals ERROR_INVALID_FILE, when setErrorCode is never called.
         */
        private int errorCode;

        /**
         * Create an error with a simple message
         *
         * @param message errormessage
         */
        public ImageError(@NonNull String message) {
            super(message);
        }

        /**
         * Create ImageError from another exception
         *
         * @param e parent error caused by
         */
        public ImageError(@NonNull final Throwable e) {
            // Takes the other throwable's message, its cause and its stack trace, so logs show
            // where the original failure occurred.
            super(e.getMessage(), e.getCause());
            setStackTrace(e.getStackTrace());
        }

        /**
         * @param errorCode error error code
         * @return self
         */
        public ImageError setErrorCode(final int errorCode) {
            // Returns this so a code can be set in the same expression that creates the error.
            this.errorCode = errorCode;
            return this;
        }

        /**
         * @return error code
         */
        public int getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Callbacks run on the main thread because they are invoked from AsyncTask's main-thread
     * methods.
     */
    public interface OnImageLoaderListener {

        void onProgressChange(final int percent);

        void onError(final ImageError error);

        void onComplete(final Bitmap result);
    }

    /**
     * Exactly one of these methods is called per save: the error method on any early check or
     * cancellation, otherwise onBitmapSaved.
     */
    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(final ImageError error);
    }
}
