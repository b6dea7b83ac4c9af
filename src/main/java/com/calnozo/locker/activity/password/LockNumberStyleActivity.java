/*
 * Lets the user choose the shape and color of the number lock keys while two LockNumberDemo
 * previews, at scales 1.0 and 0.7, show the result. A ViewPager holds a shape grid and an image
 * grid. Their callbacks, setState and setCurrentTab, write the choice into lockerSettings and push
 * it to both previews. saveAndApplyStyle marks the number style as chosen, writes the color and
 * shape to prefs, and then starts password verification or finishes directly. The result stays
 * RESULT_CANCELED unless finishWithResult runs, and onDestroy releases both previews.
 */
package com.calnozo.locker.activity.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseLockActivity;
import com.calnozo.locker.activity.ImageGridFragment;
import com.calnozo.locker.activity.ShapeGridFragment;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockNumberDemo;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class LockNumberStyleActivity extends BaseLockActivity {

    private ViewPager viewPager;
    private TitledFragmentAdapter pagerAdapter;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    LockNumberDemo sideDemo;
    private LockNumberDemo mainDemo;
    int styleIndex;
    RelativeLayout container;
    private boolean verifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_number_style);
        Intent it = getIntent();
        if (it != null) {
            verifyPassword = it.getBooleanExtra("verify_password", false);
        }
        setTranslucentStatusBar(true);
        mainDemo = (LockNumberDemo) findViewById(R.id.cld_main);
        sideDemo = (LockNumberDemo) findViewById(R.id.cld_side);
        // Both previews show the same number of digits as the stored passcode length.
        mainDemo.setPasswordDigit(configStore.getInt("UNLOCK_PASSWORD_DIGIT"));
        sideDemo.setPasswordDigit(configStore.getInt("UNLOCK_PASSWORD_DIGIT"));
        mainDemo.setMyView(1.0f);
        sideDemo.setMyView(0.7f);

        fragments.add(ShapeGridFragment.newInstance(AppConstants.lockStyleIconIds));
        fragments.add(ImageGridFragment.newInstance());

        pagerAdapter = new TitledFragmentAdapter(
                getSupportFragmentManager(), fragments, new int[]{R.drawable.tab_icon_shapes, R.drawable.tab_icon_color});
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator is told there are 2 tabs, matching the two fragments and the two icons
        // given to the adapter.
        indicator.setViewPager(viewPager, 2);
        // This default makes leaving the screen without saving report RESULT_CANCELED together
        // with the original intent.
        setResult(RESULT_CANCELED, getIntent());

        container = (RelativeLayout) findViewById(R.id.lock_guide_sideLayout);

        // LayoutHeightListener is called on each global layout pass of the side demo's view tree.
        sideDemo.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for request code 1 is acted on. It sets the unlock style to
            // 2 again before finishing with verifyPassword as the flag.
            if (requestCode == 1) {
                lockerSettings.unlockStyle = 2;
                finishWithResult(verifyPassword);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the cases below add behaviour for two ids
        // only.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_set://save
                hideWallpaperPreview();
                break;
            case R.id.menu_start_setting:
                saveAndApplyStyle();
                break;
        }
    }

    @Override
    protected void saveAndApplyStyle() {
        lockerSettings.unlockStyle = 2;
        lockerSettings.passwordStyle = 1;
        // Color and shape are written before launchPasswordVerify runs, so they are stored
        // whatever the verification outcome.
        prefs.putInt("DIGIT_COLOR", lockerSettings.digitColor);
        prefs.putInt("DIGIT_SHAPE_RESID",lockerSettings.digitShapeResId);
        boolean launched = launchPasswordVerify();
        // When no verification screen is started, the activity finishes at once with true.
        if (!launched) {
            finishWithResult(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks let onDestroy run even if onCreate did not finish assigning the
        // previews.
        if (sideDemo != null) {
            sideDemo.release();
        }
        if (mainDemo != null) {
            mainDemo.release();
        }
    }

    @Override
    public void setState(int resId) {
        // The shape lives in lockerSettings, and both previews are kept in step with it.
        lockerSettings.digitShapeResId=resId;
        sideDemo.setDigitShape(lockerSettings.digitShapeResId);
        mainDemo.setDigitShape(lockerSettings.digitShapeResId);
    }

    @Override
    public void setCurrentTab(int color) {

        // color is an index into fontNameIds. A value outside the array throws
        // ArrayIndexOutOfBoundsException.
        int result = getResources().getColor(AppConstants.fontNameIds[color]);

        lockerSettings.digitColor=result;
        sideDemo.setDigitColor(lockerSettings.digitColor);
        mainDemo.setDigitColor(lockerSettings.digitColor);
    }
    @Override
    public void setAnimating(boolean needToggle) {
        //nothing
    }
    @Override
    public void setOffset(int shiftValue) {
        //never change
    }
    @Override
    public void setScale(float scaleValue) {
        //never scale number view
    }
    @Override
    public void setLocked(boolean isEnable) {

    }
    @Override
    public void setVisibleFlag(boolean needShow) {
        // nothing
    }

}
