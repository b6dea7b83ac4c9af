/*
 * Handles the result of a lock style list load: it saves the descriptions of the first three
 * styles under preview URL keys and broadcasts an app message when the first one differs from the
 * saved value. Every outcome, whether loaded, error or empty, ends by calling destroy on the
 * loader passed in.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnozo.locker.activity.lockstyle.download.PatternListCallback;
import com.calnozo.locker.activity.lockstyle.download.PatternListLoader;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.locker.prefs.Preferences;

import java.util.List;

final class LockStyleListCallback implements PatternListCallback {

    final Context context;

    final PatternListLoader listener;

    LockStyleListCallback(Context context, PatternListLoader listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPatternsLoaded(List<LockStyle> lockStyles) {
        try {
            if (lockStyles != null) {
                Preferences prefs = new Preferences(context);

                String previousUrl = prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "");

                // Fewer than three styles throw here, before any write, so the catch leaves the
                // stored previews unchanged.
                LockStyle one = lockStyles.get(0);
                LockStyle two = lockStyles.get(1);
                LockStyle three = lockStyles.get(2);

                prefs.setString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", one.getDescription());
                prefs.setString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_TWO", two.getDescription());
                prefs.setString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_THREE", three.getDescription());

                // No broadcast on the first run, when nothing was saved yet, or when the first
                // description is unchanged; a change sends message type 6.
                if (!TextUtils.isEmpty(previousUrl) && !previousUrl.equals(one.getDescription())) {
                    Intent wallIntent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
                    wallIntent.putExtra("EXTRA_MESSAGE_TYPE", 6);
                    context.sendBroadcast(wallIntent);
                }
            }
        } catch (Exception ignored) {}

        this.listener.destroy();
    }

    @Override
    public void onError() {
        this.listener.destroy();
    }

    @Override
    public void onEmpty() {
        this.listener.destroy();
    }

}
