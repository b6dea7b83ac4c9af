/*
 * Builds the intent that opens CropImageActivity, with the source URI as data and the destination
 * under MediaStore.EXTRA_OUTPUT; loadImage reads both back. Its static helpers open any
 * ACTION_GET_CONTENT image picker with GALLERY_REQUEST_CODE, the code that
 * CropImageActivity.onActivityResult checks. They show a toast when no app can handle the request.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.calnozo.locker.R;

public class CropImageIntentBuilder {
    public final static int GALLERY_REQUEST_CODE = 0x23CA;
    /**
     * One intent per builder; the setters and toIntent change and return this same object, so
     * repeated toIntent calls give the same instance.
     */
    private Intent intent = new Intent();

    public static CropImageIntentBuilder create(Uri source, Uri destination) {
        return new CropImageIntentBuilder(source, destination);
    }

    private CropImageIntentBuilder(Uri source, Uri destination) {
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public CropImageIntentBuilder setSquareAspect() {
        // loadImage reads these as aspect_x and aspect_y.
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        return this;
    }

    public void start(Activity activity) {
        // Uses the fixed request code 0x20 for the crop result.
        startForResult(activity, 0x20);
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(toIntent(activity), requestCode);
    }

    public Intent toIntent(Context context) {
        intent.setClass(context, CropImageActivity.class);
        return intent;
    }

    public static void pickImage(Activity activity) {
        pickImageForResult(activity, GALLERY_REQUEST_CODE);
    }

    public static void pickImageForResult(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(galleryIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            showNoAppToast(activity);
        }
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private static void showNoAppToast(Context context) {
        Toast.makeText(context, R.string.image_gallery_not_available, Toast.LENGTH_SHORT).show();
    }
}
