/*
 * Builds the app entries used by the lock screens from the package manager, through one shared
 * instance. loadLauncherApps lists each launcher activity whose package is not excluded, marks it
 * locked when its package is in the saved locked list, and fills two lists owned by the caller.
 * loadInstalledApps runs off the main thread through reloadAsync and LoadAppsTask. It keeps only
 * installed apps whose package is on a fixed suggestion list, marks them locked, and stores them
 * in appItems. The constructor fills the excluded list, which is static and shared by all callers.
 * The callback set with setCallback is told when the background load starts and ends.
 */
package com.calnozo.locker.activity.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.applock.data.AppLockSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListManager {

    /**
     * volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private volatile static AppListManager instance;
    private Context context;
    private PackageManager packageManager;
    private AppLockSettings lockSettings;
    private ArrayList<String> lockedPackages = new ArrayList<String>();
    /**
     * Package-private so LoadAppsTask can notify it; when null, load events are dropped.
     */
    AppListCallback callback;
    /**
     * Filled by loadInstalledApps and handed to the callback by LoadAppsTask; cleared at the start
     * of each load, so the same list object is reused between loads.
     */
    ArrayList<AppEntry> appItems = new ArrayList<AppEntry>();
    private ArrayList<String> socialPackages = new ArrayList<String>();
    /**
     * Static and public, so every add from any instance lands in one shared list, which
     * loadLauncherApps reads to skip packages.
     */
    public static ArrayList<String> excludedPackages = new ArrayList<String>();
    /**
     * Holds the last ApplicationInfo fetched with metadata during either scan.
     */
    private ApplicationInfo currentAppInfo;

    private AppListManager(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.lockSettings = AppLockSettings.getInstance(context);
        // Runs last, so context and packageManager are already set when it queries home-screen
        // apps.
        this.initExcludedPackages();
    }

    /**
     * Only the Context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static AppListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null)
                    instance = new AppListManager(context);
            }
        }
        return instance;
    }

    // 默认推荐加锁的应用
    private void initSocialPackages() {
        // Cleared before filling so repeated loads don't stack duplicates; loadInstalledApps
        // matches installed package names against this list exactly.
        this.socialPackages.clear();
        this.socialPackages.add("com.facebook.orca");
        this.socialPackages.add("com.facebook.katana");
        this.socialPackages.add("com.instagram.android");
        this.socialPackages.add("com.google.android.youtube");
        this.socialPackages.add("com.whatsapp");
        this.socialPackages.add("com.tencent.mm");
        this.socialPackages.add("com.android.mms");
        this.socialPackages.add("com.google.android.talk");
        this.socialPackages.add("jp.naver.line.android");
        this.socialPackages.add("com.snapchat.android");
        this.socialPackages.add("com.google.android.apps.plus");
        this.socialPackages.add("com.skype.raider");
        this.socialPackages.add("org.telegram.messenger");
        this.socialPackages.add("com.tinder");
        this.socialPackages.add("kik.android");
        this.socialPackages.add("com.sgiggle.production");
        this.socialPackages.add("com.viber.voip");
        this.socialPackages.add("com.imo.android.imoim");
        this.socialPackages.add("com.sec.chaton");
        this.socialPackages.add("com.bbm");
        this.socialPackages.add("com.immomo.momom");
        this.socialPackages.add("com.google.android.gm");
        this.socialPackages.add("com.google.android.apps.inbox");
        this.socialPackages.add("com.google.android.email");
        this.socialPackages.add("com.yahoo.mobile.client.android.mail");
        this.socialPackages.add("com.microsoft.office.outlook");
        this.socialPackages.add("com.my.mail");
        this.socialPackages.add("com.cloudmagic.mail");
        this.socialPackages.add("com.mailboxapp");
        this.socialPackages.add("com.aol.mobile.aolapp");
        this.socialPackages.add("com.google.android.apps.photos");
        this.socialPackages.add("com.dropbox.android");
        this.socialPackages.add("com.microsoft.skydrive");
        this.socialPackages.add("com.google.android.apps.docs");
        this.socialPackages.add("com.box.android");
        this.socialPackages.add("com.flyingottersoftware.mega");
        this.socialPackages.add("nz.mega.android");
        this.socialPackages.add("com.evernote");
        this.socialPackages.add("com.microsoft.office.onenote");
        this.socialPackages.add("com.google.android.keep");
        this.socialPackages.add("com.socialnmobile.dictapps.notepad.color.note");
    }

    final void loadInstalledApps(){
        // Reset so each load starts from an empty result; filling happens on the background
        // thread.
        appItems.clear();
        initSocialPackages();
        // Flag 0 asks for no extra data per app; label and icon are fetched below only for
        // matches.
        List<ApplicationInfo> installedApps = this.context.getPackageManager().getInstalledApplications(0);
        Iterator<ApplicationInfo> appInfoIterator = installedApps.iterator();
        // The inner do-while skips apps until one whose package is on the suggestion list, and the
        // method returns once the iterator runs out. E.g. with three installed apps where only the
        // second matches, exactly one entry is added.
        while (true) {
            ApplicationInfo info;
            do {
                if (!appInfoIterator.hasNext())
                    return;
                info = appInfoIterator.next();
            } while (!socialPackages.contains(info.packageName));
            try {
                // An exception for one app is swallowed below, so that app is left out and the
                // loop moves on to the next.
                currentAppInfo = packageManager.getApplicationInfo(info.packageName, PackageManager.GET_META_DATA);
                AppEntry appEntry = new AppEntry();
                appEntry.packageName = info.packageName;
                // The cast needs the label to be a String; otherwise the exception is caught below
                // and the app is skipped.
                appEntry.label = (String) packageManager.getApplicationLabel(currentAppInfo);
                appEntry.icon = packageManager.getApplicationIcon(currentAppInfo);
                // Suggested apps start out marked as locked.
                appEntry.locked = true;
                appItems.add(appEntry);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Appends to the caller's lists without clearing them; a locked entry goes into both lists as
     * the same object. Any exception ends the whole scan, leaving the lists with whatever was
     * added so far.
     */
    public void loadLauncherApps(ArrayList<AppEntry> lockedApps, ArrayList<AppEntry> allApps) {
        // Re-read on each call so the saved lock state is current.
        this.lockedPackages = this.lockSettings.getLockedPackages();
        try {
            Intent mainIntent = new Intent("android.intent.action.MAIN");
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            // Every activity in the launcher category is returned; a package with two such
            // activities yields two entries.
            Iterator appInfoIterator = this.packageManager.queryIntentActivities(mainIntent, 0).iterator();
            while (true) {
                if (!appInfoIterator.hasNext()) {
                    return;
                }
                ResolveInfo resolveInfo = (ResolveInfo) appInfoIterator.next();
                // Skips this app, the installer packages, a fixed package and every home-screen
                // app added by initExcludedPackages.
                if (!this.excludedPackages.contains(resolveInfo.activityInfo.packageName)) {
                    // Throws if the package can't be found, which ends the scan through the outer
                    // catch.
                    this.currentAppInfo = packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                    AppEntry appEntry = new AppEntry();
                    // E.g. if the saved list holds a package name, every launcher entry of that
                    // package is marked locked and added to lockedApps too.
                    if (lockedPackages.contains(resolveInfo.activityInfo.packageName)) {
                        appEntry.locked = true;
                    } else {
                        appEntry.locked = false;
                    }
                    appEntry.packageName = resolveInfo.activityInfo.packageName;
                    appEntry.label = resolveInfo.loadLabel(packageManager).toString();
                    appEntry.icon = resolveInfo.loadIcon(packageManager);
                    if (appEntry.locked) {
                        lockedApps.add(appEntry);
                    }
                    allApps.add(appEntry);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds this app's own package, a fixed package, two installer packages and every app that
     * handles the home intent, so none of them is offered for locking. Entries are appended
     * without checking for duplicates.
     */
    public void initExcludedPackages() {
        excludedPackages.add(context.getPackageName());
        excludedPackages.add("com.diy.applock");
        excludedPackages.add("com.android.packageinstaller");
        excludedPackages.add("com.google.android.packageinstaller");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        // Finds every activity that answers the home-screen intent.
        List<ResolveInfo> lst = pm != null ? pm.queryIntentActivities(intent, 0) : null;
        Iterator<ResolveInfo> iterator = lst.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            excludedPackages.add(resolveInfo.activityInfo.packageName);
        }
    }

    /**
     * Runs the load on the thread-pool executor instead of the serial one; results come back
     * through the callback on the main thread.
     */
    public void reloadAsync() {
        LoadAppsTask loadAppsTask = new LoadAppsTask(this);
        loadAppsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The callback is read when a load starts and again when it finishes, so set it before
     * reloadAsync to get both calls.
     */
    public void setCallback(AppListCallback callback) {
        this.callback = callback;
    }

}
