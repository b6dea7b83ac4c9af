/*
 * Builds the lists of apps shown on the notification settings screens from the PackageManager,
 * behind a process-wide singleton. loadInstalledApps, run by LoadAppsTask after refresh, keeps
 * only installed apps whose package is in a fixed list of messaging, mail, cloud and notes
 * packages. It then swaps in a new availableApps list, which the task hands to the listener.
 * queryLauncherApps and loadIcons instead walk launcher activities and skip the packages in the
 * static ignoredPackages list, which the constructor fills through AppUtils. Both
 * loadInstalledApps and queryLauncherApps overwrite the shared applicationInfo field.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotificationAppManager {
    /**
     * Package-private so LoadAppsTask can read it. loadInstalledApps replaces this reference
     * rather than changing the old list.
     */
    ArrayList<NotificationItem> availableApps = new ArrayList<>();
    /**
     * Static, so every instance shares it. The constructor passes it to
     * AppUtils.loadExcludedPackages, and queryLauncherApps and loadIcons consult it;
     * loadInstalledApps does not.
     */
    public static ArrayList<String> ignoredPackages = new ArrayList<>();
    private ArrayList<String> messagingPackages = new ArrayList<>();

    private PackageManager packageManager;
    private Context context;
    private ApplicationInfo applicationInfo;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile NotificationAppManager instance;

    AppListCallback listener;

    /**
     * The first caller's context is kept for the life of the process, and later calls ignore their
     * argument. NotificationTabActivity passes the application instance.
     */
    public static NotificationAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationAppManager.class) {
                if (instance == null) {
                    instance = new NotificationAppManager(context);
                }
            }
        }
        return instance;
    }

    private NotificationAppManager(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
        AppUtils.loadExcludedPackages(ignoredPackages, this.context);
    }

    private void populateMessagingPackages() {
        // Clearing first keeps repeated loads from appending the same names again.
        messagingPackages.clear();

        // populate common messaging packages
        // Facebook & messenger
        messagingPackages.add("com.facebook.orca");
        messagingPackages.add("com.facebook.katana");
        // Instagram
        messagingPackages.add("com.instagram.android");
        // Youtube
        messagingPackages.add("com.google.android.youtube");
        // Whatsapp
        messagingPackages.add("com.whatsapp");
        // Wechat
        messagingPackages.add("com.tencent.mm");
        // Mms
        messagingPackages.add("com.android.mms");
        // Hangouts
        messagingPackages.add("com.google.android.talk");
        // Line messenger
        messagingPackages.add("jp.naver.line.android");
        // Snapchat
        messagingPackages.add("com.snapchat.android");
        // G+
        messagingPackages.add("com.google.android.apps.plus");
        // Skype
        messagingPackages.add("com.skype.raider");
        // Telegram messenger
        messagingPackages.add("org.telegram.messenger");
        // Tinder
        messagingPackages.add("com.tinder");
        // Kik
        messagingPackages.add("kik.android");
        // Tango
        messagingPackages.add("com.sgiggle.production");
        // Viber
        messagingPackages.add("com.viber.voip");
        // IMO
        messagingPackages.add("com.imo.android.imoim");
        // Chaton
        messagingPackages.add("com.sec.chaton");
        // BBM
        messagingPackages.add("com.bbm");
        // Momo
        messagingPackages.add("com.immomo.momom");

        // populate common mail packages
        // Gmail
        messagingPackages.add("com.google.android.gm");
        // Inbox
        messagingPackages.add("com.google.android.apps.inbox");
        // Default email
        messagingPackages.add("com.google.android.email");
        // Yahoo! Mail
        messagingPackages.add("com.yahoo.mobile.client.android.mail");
        // Outlook
        messagingPackages.add("com.microsoft.office.outlook");
        // myMail
        messagingPackages.add("com.my.mail");
        // Cloud Magic
        messagingPackages.add("com.cloudmagic.mail");
        // Mailbox
        messagingPackages.add("com.mailboxapp");
        // AOL mail
        messagingPackages.add("com.aol.mobile.aolapp");

        // populate common cloud packages
        // Google photos
        messagingPackages.add("com.google.android.apps.photos");
        // Dropbox
        messagingPackages.add("com.dropbox.android");
        // SkyDrive
        messagingPackages.add("com.microsoft.skydrive");
        // Google drive
        messagingPackages.add("com.google.android.apps.docs");
        // Box.com
        messagingPackages.add("com.box.android");
        // Mega
        messagingPackages.add("com.flyingottersoftware.mega");
        messagingPackages.add("nz.mega.android");

        // populate common notes packages
        // Evernote
        messagingPackages.add("com.evernote");
        // OneNote
        messagingPackages.add("com.microsoft.office.onenote");
        // Google keep
        messagingPackages.add("com.google.android.keep");
        // ColorNote
        messagingPackages.add("com.socialnmobile.dictapps.notepad.color.note");
    }

    /**
     * Holding the lock keeps overlapping runs from clearing and refilling messagingPackages under
     * each other.
     */
    final synchronized void loadInstalledApps() {
        ArrayList<NotificationItem> apps = new ArrayList<>();

        populateMessagingPackages();

        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            // contains is a linear scan of the 41 names, once per installed app.
            if (messagingPackages.contains(packageName)) {
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                    NotificationItem item = new NotificationItem();
                    item.packageName = packageName;
                    // getApplicationLabel returns a CharSequence. If it is not a String, the cast
                    // throws and the catch below drops that app.
                    item.title = (String) packageManager.getApplicationLabel(applicationInfo);
                    item.icon = packageManager.getApplicationIcon(applicationInfo);
                    // Every app found here starts out checked.
                    item.checked = true;

                    apps.add(item);
                } catch (Exception ignored) {
                }
            }
        }
        // The finished list is assigned in one step, so readers see either the previous list or
        // the complete new one.
        availableApps = apps;
    }

    /**
     * items receives only entries whose checked flag is already set after construction, while
     * otherItems receives every launcher entry not in ignoredPackages; both lists hold the same
     * objects. A package with several launcher activities yields one entry per activity. If
     * getApplicationInfo throws for any package, the catch ends the scan and the entries added
     * before it stay.
     */
    public void queryLauncherApps(ArrayList<NotificationItem> items, ArrayList<NotificationItem> otherItems) {
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            NotificationItem item;
            List<ResolveInfo> packages = packageManager.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo packageInfo : packages) {
                String packageName = packageInfo.activityInfo.packageName;
                if (!ignoredPackages.contains(packageName)) {
                    applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                    item = new NotificationItem();
                    item.packageName = packageName;
                    item.title = packageInfo.loadLabel(packageManager).toString();
                    item.icon = packageInfo.loadIcon(packageManager);

                    if (item.checked) {
                        items.add(item);
                    }
                    otherItems.add(item);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears drawables, then adds the icon of each launcher activity whose package is in
     * packageNames and not ignored. Icons follow the order in which the PackageManager lists
     * activities, not the order of the set. A package with two launcher activities adds two icons,
     * and a failure mid-scan keeps the icons added so far.
     */
    public void loadIcons(List<Drawable> drawables, Set<String> packageNames) {
        drawables.clear();
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> packageInfos = packageManager.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo packageInfo : packageInfos) {
                String packageName = packageInfo.activityInfo.packageName;
                if (!ignoredPackages.contains(packageName)) {
                    for (String pack : packageNames) {
                        if (packageInfo.activityInfo.packageName.equals(pack)) {
                            drawables.add(packageInfo.loadIcon(packageManager));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call starts a new task on the shared pool. Overlapping loads run one at a time, and each
     * publishes a new availableApps list.
     */
    public void refresh() {
        LoadAppsTask task = new LoadAppsTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setListener(AppListCallback listener) {
        this.listener = listener;
    }
}
