/*
 * Applies the wallpaper selected in WallpaperLocalPreviewActivity off the UI thread. onPreExecute
 * shows loading, and the background step stores the file and refreshes the blurred copy.
 * onPostExecute clears the new-wallpaper preference, returns currentPosition with RESULT_OK and
 * finishes the activity. The untyped AsyncTask overrides cast their arguments and pass them on to
 * loadWallpaper and onApplied.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Intent;
import android.os.AsyncTask;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;

class WallpaperApplyTask extends AsyncTask {
    final WallpaperLocalPreviewActivity activity;

    WallpaperApplyTask(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.showLoading();
    }

    /**
     * Position 1 and above uses filePaths. Position 0 uses fileNames with 22 leading
     * characters dropped.
     */
    protected Void loadWallpaper(Void... voidArr) {
        try {
            AppUtils.setWallpaperFile(this.activity.currentPosition >= 1 ? (String) this.activity.filePaths.get(this.activity.currentPosition) : ((String) this.activity.fileNames.get(this.activity.currentPosition)).substring(22));
            // Any exception from setting the file or the blur is swallowed, so onApplied still
            // runs and returns RESULT_OK to the caller.
            AppUtils.updateWallpaperBlur(LockerApplication.getInstance());
        } catch (Exception e) {
        }
        return null;
    }

    protected void onApplied(Void voidR) {
        super.onPostExecute(voidR);
        this.activity.hideLoading();
        // NEW_WALLPAPER_FILE is reset to an empty string once a wallpaper has been applied.
        this.activity.prefs.setString("NEW_WALLPAPER_FILE", "");
        Intent intent = new Intent();
        // The caller gets currentPosition under the "position" extra, with result code -1
        // (RESULT_OK).
        intent.putExtra("position", this.activity.currentPosition);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadWallpaper((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onApplied((Void) obj);
    }
}
