/*
 * Recognises camera apps, keeps the locker returning while one runs, and opens the camera.
 * getCameraPackages fills a static list from the apps that answer the still-image camera intents,
 * and isCameraPackage checks a package against it. The return timer uses a thread or a repeating
 * alarm like the other schedulers, and starting it also clears lastPackage. openCamera launches
 * the plain or secure camera and stores a preference when that fails.
 */
package com.calnozo.locker.utils.returntimer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraReturnScheduler
{
    private static CameraReturnScheduler instance;
    static boolean running;
    /**
     * Filled on first use and reused by every caller; it is never cleared, so once it holds
     * entries, apps installed later are not picked up while the process lives.
     */
    private static List<String> cameraPackages = new ArrayList<String>();

    public static CameraReturnScheduler getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CameraReturnScheduler();
        }
        return instance;
    }

    /**
     * Top activity sampled on the previous isCameraPackage call below API 21; null means there has
     * been no sample since the timer last started.
     */
    private String lastPackage;

    private CameraReturnScheduler()
    {
    }

    public boolean isCameraPackage(Context context, String packageName)
    {
        boolean isCamera = getCameraPackages(context).contains(packageName);
        // Below API 21, a camera match also needs the top activity to be unchanged since the last
        // call: a last sample of X and a current one of Y gives false, while a null lastPackage
        // keeps the match and only records the sample.
        if (isCamera && Build.VERSION.SDK_INT < 21)
        {
            String current = AppUtils.getTopActivity(context);
            if (lastPackage != null)
            {
                if (current == null || !current.equals(lastPackage))
                {
                    isCamera = false;
                }
            }
            lastPackage = current;
        }
        return isCamera;
    }

    public static List<String> getCameraPackages(Context context)
    {
        // A non-empty list is returned at once; an empty one, including one left empty by a query
        // that found nothing, triggers a new query.
        if (cameraPackages != null && cameraPackages.size() > 0)
        {
            return cameraPackages;
        }

        // If a query throws, whatever was added before the failure is returned.
        try
        {
            PackageManager pm = context.getPackageManager();
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            List<ResolveInfo> cameraApps = pm.queryIntentActivities(cameraIntent, 0);
            for (ResolveInfo info : cameraApps)
            {
                cameraPackages.add(info.activityInfo.packageName);
            }
            cameraApps.clear();

            cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            cameraApps = pm.queryIntentActivities(cameraIntent, 0);
            for (ResolveInfo info : cameraApps)
            {
                cameraPackages.add(info.activityInfo.packageName);
            }
            cameraApps.clear();
        }
        catch (Exception e) {}
        return cameraPackages;
    }

    public void startReturnTimer(Context context, int delay)
    {
        // Clearing the sample makes the next isCameraPackage call accept a match and take a fresh
        // sample.
        lastPackage = null;
        if (Build.VERSION.SDK_INT >= 21)
        {
            running = true;
            new Thread(new CameraReturnRunnable(CameraReturnScheduler.this, delay, context)).start();
        }
        else
        {
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_CAMERA_RETURN_LOCKER");
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                    intent, 0);
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
    
            alarmManager.setRepeating(1, System.currentTimeMillis() + delay,
                    150, broadcast);
        }
    }

    public void stopReturnTimer(Context context)
    {
        running = false;
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_CAMERA_RETURN_LOCKER");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarmManager.cancel(broadcast);
    }

    @SuppressLint("InlinedApi")
    public static boolean openCamera(Context context, boolean secureCamera)
    {
        boolean status = false;
        try
        {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            // The secure action is used only when it is asked for and some activity handles it;
            // otherwise the plain still-image action is sent.
            if (secureCamera && hasSecureCamera(context))
            {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            }
            // NEW_TASK allows starting from a non-activity context, and together with CLEAR_TASK
            // any existing task for the camera is cleared first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            status = true;
        }catch (Exception e){
            // On any failure, such as no activity to handle the intent, NOT_SHOW_CAMERA is stored
            // as true before false is returned.
            new PreferenceStore(LockerApplication.getInstance()).putBoolean("NOT_SHOW_CAMERA", true);
            status = false;
        }
        return status;
    }

    @SuppressLint("InlinedApi")
    public static boolean hasSecureCamera(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Intent secureIntent = new Intent(
                    MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            List<ResolveInfo> apps = context.getPackageManager()
                    .queryIntentActivities(secureIntent,
                            PackageManager.GET_ACTIVITIES);
            return apps != null && apps.size() > 0;
        }
		return false;

    }

    public static void sendOpenCameraBroadcast(Context context, int type)
    {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_OPEN_CAMERA");
        // The type is sent under an extra key that equals the action string.
        intent.putExtra("com.calnozo.locker.action.ACTION_OPEN_CAMERA", type);
        context.sendBroadcast(intent);
    }
}
