/*
 * Queues pattern downloads with the system DownloadManager, tracks their progress and turns
 * finished archives into database pattern entries. Progress arrives two ways: a one-second poll,
 * driven by PatternHandler messages that call onPoll, and completion broadcasts that
 * DownloadReceiver routes to reportDownload. The idle flag links the two. While it is false, each
 * poll schedules the next one. Once no download is running, the poll reports every download and
 * sets the flag, which ends the chain until refresh or enqueueDownload clears it. Call start and
 * stop around the visible lifetime, and call stop before release.
 */
package com.calnozo.locker.activity.password.pattern.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import com.calnozo.locker.R;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.calnozo.locker.activity.password.pattern.db.PatternDao;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.prefs.PreferenceStore3;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.ZipUtils;

public class PatternDownloader {

    /**
     * Must match the message code that PatternHandler switches on, or the timer messages are never
     * acted on.
     */
    private static final int WHAT_TIMER = 1001;
    private static final long REFRESH_INTERVAL = 1000L;

    private DownloadManager downloadManager;
    private DownloadReceiver receiver;
    private PatternHandler handler;
    /**
     * observing decides whether start begins polling and stop halts it; idle stops scheduleRefresh
     * from posting the next timer message.
     */
    private boolean observing, idle;

    private DownloadListener listener;
    private PatternDao patternDatabase;
    private PreferenceStore3 preferences;
    Context context;

    /**
     * Column positions are read once by queryColumnIndices and reused for every later cursor. They
     * stay 0 if that first query returned no cursor.
     */
    private int statusIndex, idIndex, uriIndex, titleIndex;
    private int bytesIndex, totalSizeIndex;

    public PatternDownloader(Context context, boolean observing) {
        idle = false;
        handler = new PatternHandler(this);

        this.context = context;
        this.observing = observing;

        downloadManager = (DownloadManager) this.context.getSystemService(
                Context.DOWNLOAD_SERVICE);
        receiver = new DownloadReceiver(this);

        preferences = new PreferenceStore3(context);
        patternDatabase = new PatternDao(this.context);

        // Must run after downloadManager is assigned, because it queries the manager to fill the
        // column indices.
        queryColumnIndices();
    }

    public void start() {
        if (observing) {
            refresh();
        }

        if (null != receiver) {
            receiver.register();
        }
    }

    public void stop() {
        if (observing) {
            markIdle();
        }

        if (null != receiver) {
            receiver.unregister();
        }
    }

    /**
     * Clears only the listener and the receiver reference and does not unregister, so stop must
     * come first or the receiver can no longer be unregistered.
     */
    public void release() {
        setListener(null);
        receiver = null;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void enqueueDownload(int id, String url, String title) {
        if (AppUtils.isNetworkAvailable(context)) {
            // Takes the text after the last slash as the file name, so a URL ending in
            // packs/star.zip is saved as star.zip.
            final String filename = url.substring(url.lastIndexOf("/") + 1);
            final Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(true);
            // When external storage is not mounted, nothing is queued and no callback or message
            // is given.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    request.setDestinationInExternalFilesDir(context,
                            Environment.DIRECTORY_DOWNLOADS, filename);
                } catch (Exception e) {
                    // If the destination cannot be set, the request is dropped without notifying
                    // the listener.
                    return;
                }
                request.setTitle(title);
                downloadManager.enqueue(request);

                // Reports progress 1 at once, not 0, so the item with this id shows as running
                // before the first poll reaches it.
                notifyState(id, DownloadManager.STATUS_RUNNING, 1);

                // Clears idle so the poll chain starts again for the new download.
                idle = false;
                scheduleRefresh();
            }
        } else {
            ToastUtils.showToastResId(context, R.string.toast_no_network);
        }
    }

    public void cancelDownload(String uri, String title) {
        // Scans every download and compares its stored URI with the given one; only the first
        // match is removed.
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = downloadManager.query(query);

        if (null != c) {
            while (c.moveToNext()) {
                String uriForQuery = c.getString(uriIndex);
                if (!TextUtils.isEmpty(uriForQuery) && uriForQuery.equals(uri)) {
                    try {
                        // Cancel the pending download (and delete the downloaded file if one exists)
                        long id = c.getLong(idIndex);
                        downloadManager.remove(id);

                        // Resets the imported flag keyed by this URI so a later importPattern
                        // tries again, then reports the URI as pending with progress 0.
                        preferences.setBoolean(uri, false);
                        notifyProgress(uri, DownloadManager.STATUS_PENDING, 0, title);
                    } catch (Exception e) {
                    }
                    // Stops after the first matching row even when removal threw, because errors
                    // from removal are ignored.
                    break;
                }
            }
            c.close();
        }
    }

    /**
     * Sends a full snapshot of every download first, then restarts polling even if it had gone
     * idle.
     */
    public void refresh() {
        reportAllDownloads();
        idle = false;
        scheduleRefresh();
    }

    /**
     * Returns null when the URL is already marked imported, when unzipping gives no path, or when
     * a database step fails. Each failure path calls cancelDownload, which removes the download
     * and resets the flag.
     */
    public PatternItem importPattern(String url, String title) {
        try {
            if (preferences.getBoolean(url, false)) {
                // Already imported
                return null;
            } else {
                String zipPath = AppUtils.getPatternFilePath(context, url);
                String extractedPath = ZipUtils.unzip(zipPath,
                        AppUtils.getPatternDirectory(context));

                if (!TextUtils.isEmpty(extractedPath)) {
                    // PATTERN_SIZE holds the next order value and defaults to 4, so the first
                    // import gets order 4 and the counter becomes 5 on success.
                    int index = preferences.getInt("PATTERN_SIZE", 4);

                    PatternItem item = new PatternItem();
                    item.resourceType = 1002;
                    item.title = title;
                    item.filePath = extractedPath;
                    item.downloadUrl = url;
                    item.openState = 1;
                    item.order = index;

                    // A zero id from insert skips the lookup and falls through to cancelDownload.
                    long id = patternDatabase.insert(patternDatabase.toValues(item));
                    if (0 != id) {
                        // The entry is read back by its order to get the stored id. A result of -1
                        // means it was not found, so the inserted row is deleted and the download
                        // cancelled.
                        long realId = patternDatabase.getIdByOrder(index);
                        if (-1 != realId) {
                            item.id = realId;
                            // The imported flag and the counter change only after the id is
                            // confirmed, so a failed import leaves both as they were.
                            preferences.setBoolean(url, true);
                            preferences.setInt("PATTERN_SIZE", ++index);
                            return item;
                        } else {
                            patternDatabase.deletePattern(item);
                        }
                    }
                }

                // We need to cancel DM's downloading file and temporary files.
                cancelDownload(url, title);
            }
        } catch (Exception e) {
            // We need to cancel DM's downloading file and temporary files.
            cancelDownload(url, title);
        }

        return null;
    }

    private void queryColumnIndices() {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = downloadManager.query(query);

        if (null != c) {
            statusIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
            idIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
            uriIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI);
            titleIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE);
            bytesIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            totalSizeIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            c.close();
        }
    }

    /**
     * Synchronized with the other poll methods so idle is read consistently; each call posts one
     * delayed timer message.
     */
    private synchronized void scheduleRefresh() {
        if (!idle) {
            handler.sendEmptyMessageDelayed(WHAT_TIMER, REFRESH_INTERVAL);
        }
    }

    private void markIdle() {
        idle = true;
    }

    /**
     * Called by PatternHandler on every timer message. Reports the running download, then
     * schedules the next poll unless that report just set idle.
     */
    final void onPoll() {
        reportActiveDownload();
        scheduleRefresh();
    }

    /**
     * Percent is bytes times 100 divided by total size, so 512 of 2048 bytes gives 25; a size of
     * zero leaves it at 0.
     */
    private void reportAllDownloads() {
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = downloadManager.query(query);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String uri = cursor.getString(uriIndex);
                String title = cursor.getString(titleIndex);
                long bytesdl = cursor.getLong(bytesIndex);
                long size = cursor.getLong(totalSizeIndex);
                int status = cursor.getInt(statusIndex);
                int percent = 0;
                if (0 != size) {
                    percent = (int) (bytesdl * 100 / size);
                }
                // Failed and paused downloads report -1, and a running download still at 0 percent
                // reports 1, so a running download never reads as 0.
                if (status == DownloadManager.STATUS_FAILED
                        || status == DownloadManager.STATUS_PAUSED) {
                    percent = -1;
                } else if (status == DownloadManager.STATUS_RUNNING && percent == 0) {
                    percent = 1;
                }
                notifyProgress(uri, status, percent, title);
            }
            cursor.close();
        }
    }

    /**
     * Reports only the first running download on each poll.
     */
    private synchronized void reportActiveDownload() {
        if (!idle) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
            Cursor cursor = downloadManager.query(query);

            if (null != cursor) {
                // With no running download, every download is reported once and polling goes idle;
                // the empty cursor then skips the block below.
                if (0 == cursor.getCount()) {
                    reportAllDownloads();
                    markIdle();
                }

                if (cursor.moveToNext()) {
                    String uri = cursor.getString(uriIndex);
                    String title = cursor.getString(titleIndex);
                    long bytesdl = cursor.getLong(bytesIndex);
                    long size = cursor.getLong(totalSizeIndex);
                    int percent = 0;
                    if (0 != size) {
                        percent = (int) (bytesdl * 100 / size);
                    }
                    // Raised to 1 so a download that has started never reads as 0.
                    if (percent == 0) {
                        percent = 1;
                    }
                    notifyProgress(uri, DownloadManager.STATUS_RUNNING, percent, title);
                }
                cursor.close();
            }
        }
    }

    /**
     * Called from DownloadReceiver on completion. Success reports 100, and any other status
     * reports -1.
     */
    synchronized void reportDownload(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (null != cursor) {
            String uri, title;
            while (cursor.moveToNext()) {
                uri = cursor.getString(uriIndex);
                title = cursor.getString(titleIndex);
                int status = cursor.getInt(statusIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    notifyProgress(uri, DownloadManager.STATUS_SUCCESSFUL, 100, title);
                } else {
                    notifyProgress(uri, status, -1, title);
                }
            }
            cursor.close();
        }
    }

    /**
     * Both notify methods do nothing once release has cleared the listener.
     */
    private void notifyProgress(String uri, int state, int progress, String title) {
        if (null != listener) {
            listener.onProgress(uri, state, progress, title);
        }
    }

    private void notifyState(int id, int state, int progress) {
        if (null != listener) {
            listener.onStateChanged(id, state, progress);
        }
    }
}
