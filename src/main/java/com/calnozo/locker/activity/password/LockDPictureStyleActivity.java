/*
 * Edits the picture lock style and previews it live, keeping its state in the picture fields of
 * lockerSettings. Each LockStyleListener2 callback stores a change, updates the full-size view and
 * mirrors that view's bitmaps into the smaller preview through syncPreview. Choosing a photo for a
 * digit goes from the picker through cropping, with the file named after the digit saved under
 * HIT_NUMBER, and back into the view. Applying runs DPictureGenerateTask on a worker thread behind
 * a loading dialog, and a confirmed result sets unlockStyle to 3.
 */
package com.calnozo.locker.activity.password;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calnozo.locker.activity.BaseLockActivity;
import com.calnozo.locker.activity.ImageGridFragment;
import com.calnozo.locker.activity.SettingsFragment;
import com.calnozo.locker.activity.ShapeGridFragment;
import com.calnozo.locker.custom.CropPictureActivity;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockStyleListener2;
import com.calnozo.locker.ztui.lockstyle.LockStylePictureShapeView;

import java.util.ArrayList;
import com.calnozo.locker.R;

public class LockDPictureStyleActivity
    extends BaseLockActivity
    implements LockStyleListener2{

    private static final String TAG = LockDPictureStyleActivity.class.getName();
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    /**
     * Marks that the user changed something; every callback sets it except setVisibleFlag and
     * setScale.
     */
    boolean modified;
    Handler handler;
    Dialog loadingDialog;
    LockStylePictureShapeView pictureView;
    private LockStylePictureShapeView previewView;
    /**
     * Read from the verify_password extra and handed to finishWithResult when the style is
     * confirmed.
     */
    private boolean verifyPassword;
    private TitledFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;

    public LockDPictureStyleActivity()
    {
        modified = false;
        fragments = new ArrayList();
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_picture_style);
        Intent intent = getIntent();
        if (intent != null)
            verifyPassword = intent.getBooleanExtra("verify_password", false);
        setTranslucentStatusBar(true);
        fragments.add(ShapeGridFragment.newInstance(AppConstants.lockStyleIconIds));
        fragments.add(ImageGridFragment.newInstance());
        // The settings tab is seeded with the current picture values, including
        // pictureShowAnimation.
        fragments.add(SettingsFragment.newInstance(lockerSettings.pictureShowDigit, lockerSettings.pictureShowBorder,
                lockerSettings.pictureBorderAlpha, 8, lockerSettings.pictureShowAnimation, lockerSettings.picturePictureScale, 0));
        // The three fragments map in order to the shapes, colour and settings icons passed to the
        // adapter.
        tabIndicator = (TabPageIndicator)findViewById(R.id.tab_page_indicator);
        viewPager = (ViewPager)findViewById(R.id.tab_view_pager);
        TitledFragmentAdapter titledfragmentadapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, 
          new int[] {
            R.drawable.tab_icon_shapes,
            R.drawable.tab_icon_color, 
            R.drawable.tab_icon_settings
        });
        pagerAdapter = titledfragmentadapter;
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager, 2);
        initViews();
        LayoutInflater layoutinflater = LayoutInflater.from(this);
        int resId = R.layout.dialog_style_progress;
        // Prepared once here but shown only when saveAndApplyStyle starts generation.
        View progressPromptView = layoutinflater.inflate(resId, null);
        int styleId = android.R.style.Theme_Translucent_NoTitleBar;
        Dialog xmldialog = new Dialog(this, styleId);
        loadingDialog = xmldialog;
        Dialog dialog = loadingDialog;
        dialog.setContentView(progressPromptView);
        int resultCode = 0;
        // The default result is RESULT_CANCELED with the launching intent, replaced only by a
        // later confirmation.
        setResult(resultCode, getIntent());
    }

    private void initViews(){
        pictureView = (LockStylePictureShapeView)findViewById(R.id.style_picture_view);
        previewView = (LockStylePictureShapeView)findViewById(R.id.style_preview_view);
        setupPictureViews();
    }

    /**
     * Sets up the full-size view at ratio 0.6 and the preview at 0.8 from identical picture
     * settings, syncs the preview, and then attaches this activity as listener to both. Exceptions
     * and OutOfMemoryError are caught so the screen still opens.
     */
    private void setupPictureViews(){
        try {
            int tactile = 3;
            float ratio = 0.6F;
            int bgColor = lockerSettings.pictureStyleShape;
            boolean animate = lockerSettings.pictureShowDigit;
            boolean alphabet = lockerSettings.pictureShowBorder;
            int fontColor = lockerSettings.pictureFontColor;
            int alph = lockerSettings.pictureBorderAlpha;
            float zoomIn = lockerSettings.picturePictureScale;
            
            pictureView.init(tactile, ratio, bgColor, animate, alphabet, fontColor, alph, zoomIn);
            LockStyleListener2 lockstylelistener = this;
            pictureView.setOnLDigitListener(lockstylelistener);
            ratio = 0.8F;
            previewView.initPreview(tactile, ratio, bgColor, animate, alphabet, fontColor, alph, zoomIn);
            syncPreview();
            previewView.setOnLDigitListener(lockstylelistener);
        } catch (Exception e){
        } catch (OutOfMemoryError e) {}
    }

    /**
     * Passes the full view's picture and mask bitmaps to the preview, flags it prepared and forces
     * a redraw, keeping the two views in step after each change.
     */
    private void syncPreview(){
        Bitmap bitmap = pictureView.getmPMap();
        previewView.setmPMap(bitmap);
        bitmap = pictureView.getmMaskPMap();
        previewView.setmMaskPMap(bitmap);
        previewView.setmIsPrepare(true);
        previewView.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the picker or cropper leaves
        // everything unchanged.
        if(resultCode == RESULT_OK) {
            try {
                // A result for request 16 with data is rerouted to CropPictureActivity; for
                // HIT_NUMBER "5" the crop target is pnin_5.jpg, and the crop answers under request
                // 256.
                if(requestCode == 16 && data != null) {
                    Class cls = CropPictureActivity.class;
                    data.setClass(this, cls);
                    StringBuilder stringbuilder = new StringBuilder("pnin_");
                    String hitnumber = prefs.getString("HIT_NUMBER", "0");
                    String bitmappath = stringbuilder.append(hitnumber).append(".jpg").toString();
                    data.putExtra("UNLOCK_BITMAP_PATH",  bitmappath);
                    startActivityForResult(data, 256);
                } else if(requestCode == 256) {
                    modified = true;
                    pictureView.loadPicture(prefs.getString("HIT_NUMBER", "0"));
                    syncPreview();
                } else if (requestCode == 1) {
                    lockerSettings.unlockStyle = 3;
                    finishWithResult(verifyPassword);
                }
            } catch(Exception e) { }
        }
    }

    @Override
    public void onClick(View view) {
        // Base-class click handling runs first; the apply case has no break and simply reaches the
        // return in default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.save_button:
                hideWallpaperPreview();
                break;
            case R.id.apply_style_button:
                saveAndApplyStyle();
            default:
                return;
        }
    }

    @Override
    protected void saveAndApplyStyle() {
        loadingDialog.show();
        Thread thread = new Thread(new DPictureGenerateTask(this));
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictureView != null) {
            pictureView.release();
            pictureView = null;
        }

        if (previewView != null) {
            previewView.release();
            previewView = null;
        }

        // The dialog is dismissed and cleared only if it is still on screen when the activity is
        // destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void setState(int i) {
        modified = true;
        lockerSettings.pictureStyleShape = i;
        pictureView.setShapeStyle(i);
        syncPreview();
    }

    @Override
    public void setCurrentTab(int i) {
        modified = true;
        // Maps the tab index through AppConstants.fontNameIds to a colour resource and stores the
        // resolved colour.
        lockerSettings.pictureFontColor = getResources().getColor(AppConstants.fontNameIds[i]);
        pictureView.setFontColor(lockerSettings.pictureFontColor);
        syncPreview();
    }

    @Override
    public void setAnimating(boolean flag) {
        modified = true;
        // Digit visibility is stored here and applied through the view's setAnimate.
        lockerSettings.pictureShowDigit = flag;
        pictureView.setAnimate(flag);
        syncPreview();
    }

    @Override
    public void setLocked(boolean flag) {
        modified = true;
        // Border visibility is stored here and applied through the view's setAlphabet.
        lockerSettings.pictureShowBorder = flag;
        pictureView.setAlphabet(flag);
        syncPreview();

    }

    @Override
    public void setOffset(int i) {
        modified = true;
        lockerSettings.pictureBorderAlpha = i;
        pictureView.setBorderAlph(i);
        syncPreview();
    }

    @Override
    public void setVisibleFlag(boolean flag) {
        // Only records the animation setting; views and modified stay as they are.
        lockerSettings.pictureShowAnimation = flag;
    }

    @Override
    public void setScale(float flag) {
        // Both views get the new scale directly, with no syncPreview call and no change to
        // modified.
        lockerSettings.picturePictureScale = flag;
        pictureView.setScale(flag);
        previewView.setScale(flag);
    }

    /**
     * Empty digits are ignored. HIT_NUMBER is written before the picker starts because the crop
     * file name and the reload in onActivityResult both depend on it.
     */
    @Override
    public void onPictureRequested(String digit) {
        if(!TextUtils.isEmpty(digit)) {
            modified = true;
            pictureView.clearSelection();
            previewView.clearSelection();
            prefs.putString("HIT_NUMBER", digit);
            AppUtils.pickImage(this);
        }
    }
}
