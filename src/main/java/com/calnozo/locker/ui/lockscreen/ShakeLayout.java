/*
 * A full-size RelativeLayout base for unlock views that reads the unlock password style and unlock
 * style at construction and offers a shake animation for rejected input. It takes all its size
 * from the measure specs and lets touches pass through to its children and parent. setWorkSpace
 * stores the owning BaseLockLayout.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.ScreenConfig;

public class ShakeLayout extends RelativeLayout {
    int passwordStyle = 0;
    BaseLockLayout workspace;
    Context context;

    LayoutInflater inflater;
    ScreenConfig settings;
    SettingsStore styleSettings;
    PreferenceStore preferences;
    AppSettings displayConfig;
    Preferences diyPreferences;
    ActivityStarter themeLoader;


    int styleValue;

    /**
     * The two style values are read only here, so later changes to UNLOCK_PASSWORD_STYLE or
     * UNLOCK_STYLE are not seen by an existing instance.
     */
    public ShakeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        settings = ScreenConfig.getInstance();
        styleSettings = SettingsStore.getInstance(LockerApplication.getInstance());
        preferences = new PreferenceStore(LockerApplication.getInstance());
        displayConfig = AppSettings.getInstance(LockerApplication.getInstance());
        diyPreferences = new Preferences(this.context);
        themeLoader = new ActivityStarter(this.context);
        inflater = LayoutInflater.from(this.context);
        passwordStyle = styleSettings.getInt("UNLOCK_PASSWORD_STYLE");
        styleValue = styleSettings.getInt("UNLOCK_STYLE");
    }

    public ShakeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Shakes the view horizontally with a decaying amplitude.
    protected void shake(View v) {
        if (v != null) {
            float translationX = -50.0F;
            // Ten keyframes give nine linear segments over 300 ms, about 33 ms each, ending at 0
            // so the view returns to its resting place; a null view is ignored.
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX", new float[]{translationX, 0.0F, 40.0F, 0.0F, -30.0F, 0.0F, 20.0F, 0.0F, -10.0F, 0.0F});
            anim.setDuration(300L);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }

    }

    public void setWorkSpace(BaseLockLayout w) {
        this.workspace = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 yields the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED; children are then measured against that size as EXACTLY, so the layout
        // fills what its parent offers.
        int widthSpecSize = getDefaultSize(0, widthMeasureSpec);
        int heightSpecSize = getDefaultSize(0, heightMeasureSpec);
        this.setMeasuredDimension(widthSpecSize, heightSpecSize);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
