/*
 * Static helpers for the crop screen: reading the EXIF rotation of a file, resolving a content Uri
 * to a file, closing streams while ignoring errors, and running a Runnable on a new thread behind
 * a modal progress dialog. The background job pairs a worker thread with a BaseActivity lifecycle
 * listener. The dialog is removed through the supplied handler when the job finishes, or
 * immediately if the activity is destroyed first. It is hidden and shown again as the activity
 * stops and starts.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File and thread helpers of the crop screen.
 */
class IoUtils {

    /**
     * The clockwise turn, in degrees, that the file's EXIF orientation asks for; 0 without a file
     * or a readable tag.
     */
    static int getExifRotation(File file) {
        if (file == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Only the three plain rotation values map to angles; flipped or transposed
            // orientations fall through to 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The file behind uri, or null when the provider gives no path.
     */
    static File getFile(Context context, ContentResolver resolver, Uri uri) {
        String path = AppUtils.getPathFromUri(resolver, uri);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * Closes c if present; any Throwable from close is swallowed, so this helper itself never
     * throws.
     */
    static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
        }
    }

    /**
     * Runs job on a new thread while a progress dialog shows message. The dialog is dismissed
     * through handler when the job ends, or at once when the activity is destroyed first.
     */
    static void startBackgroundJob(BaseActivity activity, String title, String message, Runnable job, Handler handler) {
        // The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
        // the cleanup below removes it.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    static class BackgroundJob implements Runnable, BaseActivity.LifeCycleListener {
        private final BaseActivity activity;
        private final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;
        /**
         * Shared by normal completion and by activity destruction: it unregisters the listener and
         * dismisses the dialog only while the dialog still has a window.
         */
        private final Runnable cleanup = new Runnable() {
            public void run() {
                activity.removeLifeCycleListener(BackgroundJob.this);
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };

        BackgroundJob(BaseActivity activity, Runnable job, ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;
            this.handler = handler;
            // Registering in the constructor makes the listener active before the thread is
            // started.
            activity.addLifeCycleListener(this);
        }

        public void run() {
            try {
                job.run();
            } finally {
                // The finally block posts the cleanup even if job throws, and posting runs the
                // dismissal on the handler's thread rather than the worker thread.
                handler.post(cleanup);
            }
        }

        @Override
        public void onActivityCreated(BaseActivity activity) {
        }

        @Override
        public void onActivityDestroyed(BaseActivity activity) {
            // The job thread may still run; only the dialog goes now.
            cleanup.run();
            // Any cleanup already queued by a finished job is removed, since the dialog has just
            // been handled.
            handler.removeCallbacks(cleanup);
        }

        @Override
        public void onActivityStarted(BaseActivity activity) {
            dialog.show();
        }

        @Override
        public void onActivityStopped(BaseActivity activity) {
            // hide keeps the dialog, so onActivityStarted can show it again when the screen
            // returns.
            dialog.hide();
        }
    }
}
