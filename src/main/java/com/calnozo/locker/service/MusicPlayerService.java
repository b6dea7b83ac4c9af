/*
 * Drives one MediaPlayer over a playlist loaded from MusicCache. onCreate restores the saved index
 * and shows the notification. playNext, playPrevious and togglePlayPause move playIndex and
 * currentPath and call startPlayback; each track change then saves the index, broadcasts track
 * info and rebuilds the notification. MusicCompletionListener and MusicControlReceiver work on the
 * package-private fields, so playIndex, playlist, currentPath, mediaPlayer and settings are shared
 * state. broadcastTrackInfo must run before updateNotification because it fills the title, artist
 * and albumId fields that the notification reads.
 */
package com.calnozo.locker.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.music.MusicTabActivity;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AlbumArtLoader;

import java.util.ArrayList;

/**
 * Foreground service that plays the cached playlist, keeps the current index in preferences under
 * "MUSIC_PLAYER_POS" and mirrors state in an ongoing notification. Controls arrive either as
 * broadcasts on the actions registered in onCreate or as the
 * "com.calnozo.locker.action.status" extra in onStartCommand.
 */
public class MusicPlayerService extends Service
        implements MediaPlayer.OnPreparedListener {
    private static final String TAG = MusicPlayerService.class.getCanonicalName();

    AppSettings settings;
    Preferences preferences;

    /**
     * Path passed to setDataSource, copied from the current playlist entry's data before each
     * startPlayback.
     */
    String currentPath;
    MediaPlayer mediaPlayer;
    /**
     * Filled together with playlistIds by loadAll in onCreate; playIndex indexes into it.
     */
    ArrayList<MusicRecord> playlist = new ArrayList<MusicRecord>();
    private ArrayList<Long> playlistIds = new ArrayList<Long>();
    private MusicCache playlistManager;
    /**
     * Starts true and is only ever assigned true, in onPrepared, so the prepared checks in
     * playNext and playPrevious pass and the "playing" extra of broadcastTrackInfo carries true.
     */
    private boolean prepared = true;

    /**
     * Restored from MUSIC_PLAYER_POS in onCreate and saved back after each track change and in
     * onDestroy.
     */
    int playIndex = 0;
    /**
     * True until a play toggle loads currentPath through startPlayback, and again after a failed
     * load; later toggles resume the paused player with start().
     */
    public boolean ready = true;
    /**
     * The same id is used for startForeground, notify and cancel, so every update replaces the
     * single notification.
     */
    private int notificationId = 1;
    /**
     * Copy of musicPlayMode, refreshed by onStartCommand and saved as MUSIC_CONTROL_POS in
     * onDestroy.
     */
    private int controlMode;

    private Bitmap defaultArt;
    private String artist;
    private String title;
    private String album;
    private long albumId;

    private NotificationCompat.Builder notificationBuilder;
    private Notification notification;
    private PendingIntent contentIntent;
    private RemoteViews notificationViews;
    private RemoteViews compactViews;
    private NotificationManager notificationManager;
    /**
     * Static, so the double-click window is shared by every instance in the process and outlives a
     * recreated service.
     */
    private static long lastClickTime;
    private MusicControlReceiver headsetReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = AppSettings.getInstance(LockerApplication.getInstance());
        preferences = new Preferences(this);
        mediaPlayer = new MediaPlayer();
        playlistManager = MusicCache.getInstance(this);
        playlistManager.loadAll(playlist, playlistIds);
        // The saved index can exceed the current playlist size, for example after tracks are
        // removed; the size check below guards against this.
        playIndex = preferences.getInt("MUSIC_PLAYER_POS", 0);
        controlMode = settings.musicPlayMode;
        if (defaultArt == null) {
            defaultArt = BitmapFactory.decodeResource(getResources(), R.drawable.empty_albumart);
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Receives the control actions below, plus ACTION_AUDIO_BECOMING_NOISY, which the platform
        // sends when audio is about to move to the speaker, for example when headphones are
        // unplugged.
        headsetReceiver = new MusicControlReceiver(MusicPlayerService.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calnozo.locker.action.play");
        filter.addAction("com.calnozo.locker.action.stop");
        filter.addAction("com.calnozo.locker.action.next");
        filter.addAction("com.calnozo.locker.action.prev");
        filter.addAction("com.calnozo.locker.action.con");
        filter.addAction("com.calnozo.locker.action.close");
        filter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(headsetReceiver, filter);

        // With an empty playlist or a stale index, currentPath stays null and no notification is
        // posted until a later move calls updateNotification.
        if (playlist.size() > playIndex) {
            currentPath = playlist.get(playIndex).data;
            broadcastTrackInfo();
            updateNotification();
        }
        mediaPlayer.setOnCompletionListener(new MusicCompletionListener(MusicPlayerService.this));
    }

    @SuppressLint("NewApi")
    final void updateNotification() {
        Intent resultIntent = new Intent(getApplicationContext(), MusicTabActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        compactViews = new RemoteViews(getPackageName(), R.layout.notification_music_collapsed);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // 2 is NotificationCompat.PRIORITY_MAX.
        notificationBuilder.setPriority(2);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(artist);
        notificationBuilder.setSmallIcon(R.drawable.status_music);
        notificationBuilder.setContent(compactViews);
        notification = notificationBuilder.build();
        notification.icon = R.drawable.status_music;
        notification.contentIntent = contentIntent;
        // bigContentView exists from API 16; older versions get the layout as the regular
        // contentView.
        if (Build.VERSION.SDK_INT >= 16) {
            notificationViews = new RemoteViews(getPackageName(), R.layout.notification_music_plus);
            notification.bigContentView = notificationViews;
        } else {
            notificationViews = new RemoteViews(getPackageName(), R.layout.notification_music_collapsed);
            notification.contentView = notificationViews;
        }
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        if (Build.VERSION.SDK_INT >= 21) {
            notificationViews.setImageViewResource(R.id.notification_music_mask, R.drawable.notification_mask);
            compactViews.setImageViewResource(R.id.notification_music_mask, R.drawable.notification_mask);
        }

        final Bitmap bitmap = AlbumArtLoader.loadAlbumArt(getApplicationContext(), albumId, defaultArt);
        // loadAlbumArt receives defaultArt as a fallback; the resource is used only when it still
        // returns null.
        if (bitmap != null) {
            notificationViews.setImageViewBitmap(R.id.notification_music_bkg, bitmap);
            compactViews.setImageViewBitmap(R.id.notification_music_bkg, bitmap);
        } else {
            notificationViews.setImageViewResource(R.id.notification_music_bkg, R.drawable.empty_albumart);
            compactViews.setImageViewResource(R.id.notification_music_bkg, R.drawable.empty_albumart);
        }
        notificationViews.setTextViewText(R.id.notification_music_title, title);
        notificationViews.setTextViewText(R.id.notification_music_artist, artist);

        compactViews.setTextViewText(R.id.notification_music_title, title);
        compactViews.setTextViewText(R.id.notification_music_artist, artist);

        // All five share request code 0 but use different actions, so each gets its own
        // PendingIntent; the MUSIC_FLAG extra (1 to 5) does not tell them apart.
        bindNotificationButton(this, notificationViews, compactViews, "com.calnozo.locker.action.play", R.id.notification_music_play, 1);
        bindNotificationButton(this, notificationViews, compactViews, "com.calnozo.locker.action.next", R.id.notification_music_next, 2);
        bindNotificationButton(this, notificationViews, compactViews, "com.calnozo.locker.action.prev", R.id.notification_music_pre, 3);
        bindNotificationButton(this, notificationViews, compactViews, "com.calnozo.locker.action.con", R.id.notification_music_con, 4);
        bindNotificationButton(this, notificationViews, compactViews, "com.calnozo.locker.action.close", R.id.notification_music_close, 5);

        // Calling this on each rebuild keeps the service in the foreground and swaps in the new
        // notification under the same id.
        startForeground(notificationId, notification);
    }

    /**
     * Reports a double click when the last recorded click was under 800 ms ago, and records only
     * clicks that are not doubles. Example: clicks at 1000, 1500 and 2100 ms give 500 (true, 1000
     * kept) and then 1100 (false, 2100 recorded). A clock that goes back gives a negative gap,
     * which counts as not a double.
     */
    final boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        boolean isDbclk = 0 < timeD && timeD < 800;
        if (!isDbclk) {
            lastClickTime = currentTime;
        }
        return isDbclk;
    }

    /**
     * Attaches the same broadcast to the button in both the expanded and compact views.
     */
    private static void bindNotificationButton(Context context, RemoteViews notificationViews, RemoteViews compactViews, String action, int resId, int mark) {
        Intent intent = new Intent(action);
        intent.putExtra("MUSIC_FLAG", mark);
        PendingIntent bt = PendingIntent.getBroadcast(context, 0, intent, 0);
        notificationViews.setOnClickPendingIntent(resId, bt);
        compactViews.setOnClickPendingIntent(resId, bt);
    }

    final void removeNotification() {
        stopForeground(true);
        notificationManager.cancel(notificationId);
    }

    /**
     * Mode 1 shows repeat-all, 2 single and 3 shuffle; any other value leaves the icon unchanged.
     */
    final void updatePlayModeIcon() {
        if (settings.musicPlayMode == 1) {
            updateNotificationIcon(R.id.notification_music_con, R.drawable.status_music_repeat_all);
        } else if (settings.musicPlayMode == 2) {
            updateNotificationIcon(R.id.notification_music_con, R.drawable.status_music_single);
        } else if (settings.musicPlayMode == 3) {
            updateNotificationIcon(R.id.notification_music_con, R.drawable.status_music_shuffle);
        }
    }

    /**
     * Reads settings.musicPlaying, so callers must update it first, as onStartCommand does.
     */
    final void broadcastPlayState() {
        Intent intent = new Intent("com.calnozo.locker.action.music.playorpause");
        intent.putExtra("playing", settings.musicPlaying);
        sendBroadcast(intent);
    }

    final void previousWithIcon(int resImageId) {
        playPrevious();
        updateNotificationIcon(R.id.notification_music_play, resImageId);
        updatePlayModeIcon();
    }

    final void nextWithIcon(int resImageId) {
        playNext();
        updateNotificationIcon(R.id.notification_music_play, resImageId);
        updatePlayModeIcon();
    }

    final void togglePlayWithIcon(int resImageId) {
        togglePlayPause();
        updateNotificationIcon(R.id.notification_music_play, resImageId);
        updatePlayModeIcon();
    }

    /**
     * Both views are null until the first updateNotification. It re-posts the same Notification
     * object, whose RemoteViews were just changed in place.
     */
    final void updateNotificationIcon(int viewId, int reId) {
        if (notificationViews != null) {
            notificationViews.setImageViewResource(viewId, reId);
        }
        if (compactViews != null) {
            compactViews.setImageViewResource(viewId, reId);
        }
        if (notification != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("com.calnozo.locker.action.status");
            if (!TextUtils.isEmpty(action)) {
                if ("com.calnozo.locker.action.play".equals(action)) {
                    togglePlayWithIcon(R.drawable.status_music_pause);
                } else if ("com.calnozo.locker.action.stop".equals(action)) {
                    togglePlayWithIcon(R.drawable.status_music_play);
                } else if ("com.calnozo.locker.action.prev".equals(action)) {
                    previousWithIcon(R.drawable.status_music_pause);
                } else if ("com.calnozo.locker.action.next".equals(action)) {
                    nextWithIcon(R.drawable.status_music_pause);
                }
                // The lock screen, which sends these, picks play or stop by the flag and shows it.
                settings.musicPlaying = mediaPlayer.isPlaying();
                broadcastPlayState();
            } else {
                // An intent without a status extra only refreshes the play mode from settings.
                controlMode = settings.musicPlayMode;
                updatePlayModeIcon();
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above handles.
        return START_STICKY;
    }

    /**
     * Throws on an empty playlist or an out-of-range index. onCreate checks the size first, and
     * the other callers run inside try blocks.
     */
    final void broadcastTrackInfo() {
        artist = playlist.get(playIndex).artist;
        title = playlist.get(playIndex).title;
        album = playlist.get(playIndex).displayName;
        albumId = playlist.get(playIndex).albumId;
        Intent musicIntent = new Intent("com.calnozo.locker.action.music.playstatechanged");
        musicIntent.putExtra("artist", artist);
        musicIntent.putExtra("track", title);
        musicIntent.putExtra("playing", prepared);
        sendBroadcast(musicIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns 0 to max-1; for example, max 5 and a random value of 0.73 give 3. With max 0 it
     * returns 0, and the following get fails inside the caller's try block.
     */
    protected int randomIndex(int max) {
        return (int) (Math.random() * max);
    }

    /**
     * reset returns the player to its idle state, where setDataSource is allowed. prepare blocks
     * the calling thread until the file is ready. On failure, ready becomes true so the next
     * toggle tries to load again.
     */
    public void startPlayback() {
        try {
            if (!TextUtils.isEmpty(currentPath)) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            ready = true;
        }
    }

    /**
     * In modes 1 and 2 it steps back and stops at 0 instead of wrapping; for example, index 0 goes
     * to -1 and is clamped to 0, replaying the first track. In other modes the index is unchanged,
     * but it is still saved and the track info refreshed.
     */
    public void playPrevious() {
        try {
            if (settings.musicPlayMode == 1 || settings.musicPlayMode == 2) {
                playIndex = playIndex - 1;
                if (playIndex < 0) {
                    playIndex = 0;
                }
                currentPath = playlist.get(playIndex).data;
                if (prepared) {
                    startPlayback();
                }
            } else if (settings.musicPlayMode == 3) {
                playIndex = randomIndex(playlist.size());
                currentPath = playlist.get(playIndex).data;
                if (prepared) {
                    startPlayback();
                }
            }
            preferences.setInt("MUSIC_PLAYER_POS", playIndex);
            broadcastTrackInfo();
            updateNotification();
        } catch (Exception e) {
        }
    }

    /**
     * In modes 1 and 2 it steps forward and wraps: with 4 tracks, index 3 goes to 0. musicPlaying
     * is set only on that path, not for shuffle.
     */
    public void playNext() {
        try {
            if (settings.musicPlayMode == 1 || settings.musicPlayMode == 2) {
                playIndex = playIndex + 1;
                if (playIndex >= playlist.size()) {
                    playIndex = 0;
                }
                currentPath = playlist.get(playIndex).data;
                if (prepared) {
                    settings.musicPlaying = true;
                    startPlayback();
                }
            } else if (settings.musicPlayMode == 3) {
                playIndex = randomIndex(playlist.size());
                currentPath = playlist.get(playIndex).data;
                if (prepared) {
                    startPlayback();
                }
            }
            preferences.setInt("MUSIC_PLAYER_POS", playIndex);
            broadcastTrackInfo();
            updateNotification();
        } catch (Exception e) {
        }
    }

    public void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                if (ready) {
                    ready = false;
                    startPlayback();
                } else {
                    mediaPlayer.start();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and the notification removed before the player is released.
        super.onDestroy();
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        removeNotification();
        if (mediaPlayer != null) {
            // Clearing the reference makes togglePlayPause skip its work if it is reached after
            // destruction.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            preferences.setInt("MUSIC_PLAYER_POS", playIndex);
            preferences.setInt("MUSIC_CONTROL_POS", controlMode);
            settings.musicPlaying = false;
        }
        if (defaultArt != null) {
            // Recycled here because updateNotification hands it to AlbumArtLoader as the fallback
            // image.
            defaultArt.recycle();
            defaultArt = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (player != null) {
            prepared = true;
            preferences.setInt("MUSIC_PLAYER_POS", playIndex);
            player.start();
        }
    }
}
