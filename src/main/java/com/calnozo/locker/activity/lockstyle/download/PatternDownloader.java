/*
 * Downloads style archives through the system DownloadManager, tracks their progress and turns
 * finished archives into stored style entries. start reports every known download, begins a
 * two-second poll driven by DownloadHandler and registers DownloadCompleteReceiver; stop pauses
 * the poll and unregisters the receiver. The poll, the completion broadcast and enqueueing all
 * report through the listener using DownloadManager status values. downloadPattern unzips an
 * archive that is already on disk, inserts a StyleItem through StyleDao and marks the link
 * downloaded in DownloadStore, and it undoes the download with cancelDownload whenever any step
 * fails.
 */
package com.calnozo.locker.activity.lockstyle.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.appcompat.R;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.calnozo.locker.activity.lockstyle.storage.StyleDao;
import com.calnozo.locker.activity.lockstyle.storage.StyleItem;
import com.calnozo.locker.prefs.DownloadStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.ZipUtils;

import java.io.File;

public class PatternDownloader {
    /**
     * Subfolder, with a trailing separator, under the app's external Downloads directory; the file
     * name is appended directly to it.
     */
    public static final String STYLE_DIR = "mainscreenstyle" + File.separator;

    /**
     * Package-private so DownloadCompleteReceiver can register and unregister itself on the same
     * context.
     */
    Context context;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver receiver;
    private DownloadStore store;
    private DownloadListener listener;

    private StyleDao styleStore;

    /**
     * While true, scheduleCheck posts nothing and checkActiveDownload returns at once, so the poll
     * chain ends at the next message.
     */
    private boolean paused = false;
    /**
     * Column positions resolved once in initColumns and reused for every later cursor; they stay 0
     * if the manager or its cursor was unavailable at construction.
     */
    private int statusColumn;
    private int idColumn;
    private int uriColumn;
    private int titleColumn;
    private int bytesColumn;
    private int totalSizeColumn;

    /**
     * Holds this downloader as its owner and calls pollDownloads for each CHECK_ALL.
     */
    private DownloadHandler handler = new DownloadHandler(this);

    // Lets the completion receiver reach the private report method.
    static void handleDownloadComplete(PatternDownloader downloader, long id) {
        downloader.reportDownload(id);
    }

    public PatternDownloader(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) (context).getSystemService(Context.DOWNLOAD_SERVICE);
        this.receiver = new DownloadCompleteReceiver(this);
        this.store = new DownloadStore(context);
        this.styleStore = new StyleDao(context);
        initColumns();
    }

    /**
     * Reports every known download first so the listener starts from current state, then resets
     * paused and resumes polling.
     */
    public void start() {
        refresh();
        if (receiver != null) {
            receiver.register();
        }
    }

    /**
     * Polling stops at the next message rather than at once, because a message already queued is
     * not removed; it finds paused set and posts no follow-up.
     */
    public void stop() {
        suspendChecks();
        if (receiver != null) {
            receiver.unregister();
        }
    }

    /**
     * The receiver reference is dropped here, so a stop called afterwards skips unregistering it;
     * stop has to come first.
     */
    public void release() {
        setListener(null);
        this.receiver = null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns without any callback when storage is not mounted or the destination cannot be set;
     * on success it reports status 2 for the given position and resumes polling.
     */
    public void enqueueDownload(int position, String link, String title) {
        if (!AppUtils.isNetworkAvailable(context)) {
            ToastUtils.showToastResId(context, R.string.toast_no_network);
            return;
        }
        if (downloadManager == null) {
            return;
        }
        // The file name is everything after the last slash, e.g. a link ending in /styles/blue.zip
        // gives blue.zip; a link with no slash yields the whole string, since lastIndexOf gives -1
        // and the substring starts at 0.
        final String path = link.substring(link.lastIndexOf("/") + 1);
        Uri resource = Uri.parse(link);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the link's extension and can be null when the extension
        // is unknown.
        request.setMimeType(mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(link)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(true);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(AppUtils.getStyleDir(context));
                if(!dir.exists() || dir.exists() && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, STYLE_DIR + path);
            } catch (Exception ex) {
                return;
            }
            request.setTitle(title);
            downloadManager.enqueue(request);
            notifyStatus(position, 2);
            paused = false;
            scheduleCheck();
        }
    }

    /**
     * Scans every download the manager knows, removes the first whose source URI equals link
     * exactly, clears its downloaded flag and reports status 1. Exceptions during removal are
     * swallowed, and the loop stops at the match either way.
     */
    public void cancelDownload(String link, String title) {
        if (downloadManager == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);

        if (cursor == null)
            return;

        while (cursor.moveToNext()) {
            String uri = cursor.getString(uriColumn);

            if (!TextUtils.isEmpty(uri) && uri.equals(link)) {
                try {
                    long id = cursor.getLong(idColumn);
                    downloadManager.remove(id);
                    store.setDownloaded(link, false);
                    notifyDownload(link, 1, title);
                } catch (Exception ignored) {
                }
                break;
            }
        }
        cursor.close();
    }

    /**
     * Also called by start; resetting paused lets a poll chain that stop ended start again.
     */
    public void refresh() {
        reportAllDownloads();
        paused = false;
        scheduleCheck();
    }

    /**
     * Returns the stored item with its database id, or null on any failure or when the link is
     * already marked downloaded. Every failure path, exceptions included, removes the download
     * through cancelDownload, so the link is left unmarked and can be fetched again.
     */
    public StyleItem downloadPattern(String link, String title) {
        try {
            if (!store.isDownloaded(link, false)) {
                String path = ZipUtils.unzip(AppUtils.getStylePath(context, link), AppUtils.getStyleDir(context));
                if (!TextUtils.isEmpty(path)) {
                    StyleItem item = new StyleItem();
                    item.title = title;
                    item.style = 4;
                    item.filePath = path;
                    item.downloadUrl = link;
                    item.selected = 0;
                    // insert returns -1 on failure. The id is then looked up by style and file
                    // path rather than taken from insert, and if that lookup fails the new row is
                    // deleted before falling through to cancelDownload.
                    if (styleStore.insert(styleStore.toValues(item)) != -1) {
                        long styleId = styleStore.findStyleId(item.style, item.filePath);
                        if (styleId != -1) {
                            item.id = styleId;
                            store.setDownloaded(link, true);
                            return item;
                        } else {
                            styleStore.delete(item);
                        }
                    }
                }
                cancelDownload(link, title);
            }
        } catch (Exception ignored) {
            cancelDownload(link, title);
        }

        return null;
    }

    public boolean isDownloaded(String link) {
        return store.isDownloaded(link, false);
    }

    /**
     * One unfiltered query used only to resolve column positions; getColumnIndexOrThrow throws if
     * a column is missing, and that exception propagates out of the constructor.
     */
    private void initColumns() {
        if (downloadManager == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);

        if (cursor == null) {
            return;
        }

        statusColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        idColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        uriColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
        titleColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
        bytesColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        totalSizeColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        cursor.close();
    }

    /**
     * Each poll posts the next one, forming a chain that ends only once paused is set;
     * synchronized with the other methods that read or change paused.
     */
    private synchronized void scheduleCheck() {
        if (!paused) {
            handler.sendEmptyMessageDelayed(DownloadHandler.CHECK_ALL, 2 * 1000);
        }
    }

    private void suspendChecks() {
        paused = true;
    }

    /**
     * Package-private entry point for DownloadHandler; it reschedules after every check, so
     * polling continues until checkActiveDownload pauses it.
     */
    final void pollDownloads() {
        checkActiveDownload();
        scheduleCheck();
    }

    private void reportAllDownloads() {
        if (downloadManager == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);

        if (cursor == null)
            return;

        while (cursor.moveToNext()) {
            String link = cursor.getString(uriColumn);
            String title = cursor.getString(titleColumn);
            int status = cursor.getInt(statusColumn);

            notifyDownload(link, status, title);

        }
        cursor.close();
    }

    /**
     * Reads only running downloads. When none are running it reports every download once and
     * pauses, which ends the poll chain; otherwise only the first running row is reported.
     */
    private synchronized void checkActiveDownload() {
        if (paused || downloadManager == null)
            return;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);

        if (cursor == null)
            return;

        if (cursor.getCount() == 0) {
            reportAllDownloads();
            suspendChecks();
        }

        if (cursor.moveToNext()) {
            String link = cursor.getString(uriColumn);
            String title = cursor.getString(titleColumn);

            long progress = cursor.getLong(bytesColumn);
            long max = cursor.getLong(totalSizeColumn);

            // Percent done, e.g. 512 of 2048 bytes gives 25; a zero total counts as 0 instead of
            // dividing by zero. A value of 100 is reported as 8, the same status the completion
            // path sends, and anything else as 2.
            int downloadProgress = max == 0 ? 0 : (int) (progress * 100 / max);
            if (downloadProgress == 100) {
                notifyDownload(link, 8, title);
            } else {
                notifyDownload(link, 2, title);
            }
        }
        cursor.close();
    }

    /**
     * Handles the completion broadcast by reporting every row with that id as 8 without reading
     * the row's status column.
     */
    private synchronized void reportDownload(long id) {
        if (downloadManager == null) {
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);

        if (cursor == null)
            return;

        while (cursor.moveToNext()) {
            String link = cursor.getString(uriColumn);
            String title = cursor.getString(titleColumn);

            notifyDownload(link, 8, title);
        }
        cursor.close();
    }

    /**
     * After release or setListener(null), updates are dropped here.
     */
    private void notifyDownload(String link, int status, String title) {
        if (listener != null) {
            listener.onDownloadUpdate(link, status, title);
        }
    }

    private void notifyStatus(int position, int status) {
        if (listener != null) {
            listener.onStatusChanged(position, status);
        }
    }
}
