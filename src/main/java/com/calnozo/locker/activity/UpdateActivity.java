/*
 * Shows a title-less screen that reports the APPID extra through Analytics and posts
 * UpdateFinishRunnable to run after four seconds. It also listens for a dismiss broadcast and for
 * touches on the decor view, and both handlers live in their own classes. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.calnozo.locker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.analytics.Analytics;

/**
 * Show upgrade activity
 */
public class UpdateActivity extends Activity {

    private UpdateDismissReceiver dismissReceiver = null;

    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = UpdateActivity.this.getWindow();
        String action = "com.calnozo.locker.actionaction.hide.dismissact";
        IntentFilter filter = new IntentFilter(action);
        dismissReceiver = new UpdateDismissReceiver(this);
        registerReceiver(dismissReceiver, filter);
        window.getDecorView().setOnTouchListener(new UpdateTouchListener(this));
        launchAppFromIntent();
        handler.postDelayed(new UpdateFinishRunnable(this), 1000 * 4);
    }

    private void launchAppFromIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras or an empty APPID skip the report; nothing else depends on this method.
        if (bundle == null) {
            return;
        }
        String packageName = bundle.getString("APPID");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Context context = LockerApplication.getInstance();
        Analytics.report(context, packageName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dismissReceiver != null) {
            unregisterReceiver(dismissReceiver);
        }
    }
}
