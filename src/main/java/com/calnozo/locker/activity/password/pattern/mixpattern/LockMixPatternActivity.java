/*
 * Lets the user pick a mix-pattern style from a grid, previews it on a demo view and a 3D pattern
 * view, and saves it. onCreate reads the saved choice into patternSettings and draws it. Grid taps
 * call applyPatternItem, which changes only the in-memory settings and redraws. The change button
 * runs saveAndApplyStyle: it shows the loading dialog, LoadPatternTask saves on a new thread, and
 * DismissAndRefreshTask is posted back through handler to finish. PatternDownloader is started in
 * onResume, stopped in onStop and released in onDestroy; its finished downloads are imported and
 * appended to the grid.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.LockPatternManagerActivity;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.activity.password.pattern.download.DownloadListener;
import com.calnozo.locker.activity.password.pattern.download.PatternDownloader;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.LockMixPatternView;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockMixPatternDemo;

import java.io.File;
import java.util.ArrayList;

public class LockMixPatternActivity extends MixPatternBaseActivity implements DownloadListener
{
	/**
	 * Package-visible so LoadPatternTask can call saveBitmaps on it; its normal and pressed
	 * bitmaps are also what patternView draws.
	 */
	LockMixPatternDemo demoView;
	LockMixPatternView patternView;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private MixPatternFragment mixFragment;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TitledFragmentAdapter pagerAdapter;

	/**
	 * In-memory selection shared with LoadPatternTask; changes made in applyPatternItem reach
	 * preferences only when that task writes them.
	 */
	MixPatternSettings patternSettings;
	/**
	 * Set to null in onDestroy only if it was showing, which is why DismissAndRefreshTask checks
	 * it for null.
	 */
	Dialog loadingDialog;
	/**
	 * Created with the activity on the UI thread, so runnables posted from the save thread run
	 * back on the UI thread.
	 */
	Handler handler = new Handler();

	private PatternDownloader presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lock_mix_pattern);
		setTranslucentStatusBar(true);

		demoView = (LockMixPatternDemo) findViewById(R.id.mix_pattern_demo);
		patternView = (LockMixPatternView) findViewById(R.id.mix_pattern_3dview);

		// The settings must exist before refresh, which draws the preview from them.
		patternSettings = new MixPatternSettings(prefs);
		refresh();

		patternView.setOnPatternListener(new PatternEventListener(this));
		presenter = new PatternDownloader(this, true);
		presenter.setListener(this);


		findViewById(R.id.manager).setVisibility(View.VISIBLE);
		tabIndicator = (TabPageIndicator) findViewById(R.id.mix_pattern_indicator);
		viewPager = (ViewPager) findViewById(R.id.mix_pattern_viewpager);
		mixFragment = new MixPatternFragment();
		fragments.add(mixFragment);

		int[] tags = {R.mipmap.ic_task_locker};
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, tags);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager, 2);


		// Built once here and reused by every saveAndApplyStyle call.
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
		loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setContentView(layout);
	}
    
    private void refresh() {
        refreshDemo();
    }

	/**
	 * Request code 2 is the pattern manager; when it returns OK the grid is reloaded from the
	 * database. Request code 1 with OK sets unlockStyle to 12 and finishes setup with success.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				lockerSettings.unlockStyle = 12;
				finishWithResult(true);
			}
			else
			if (requestCode == 2)
			{
				if (mixFragment != null)
				{
					mixFragment.loadPatterns();
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
			case R.id.change:
				saveAndApplyStyle();
				break;

			case R.id.manager:
				startActivityForResult(new Intent(this, LockPatternManagerActivity.class), 2);
				break;

			case R.id.btn_open:
				hideWallpaperPreview();
				break;
		}
	}

	/**
	 * The dialog is shown on the UI thread before the background save starts; it is dismissed once
	 * DismissAndRefreshTask runs.
	 */
	@Override
	protected void saveAndApplyStyle()
	{
		loadingDialog.show();
		new Thread(new LoadPatternTask(this)).start();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (presenter != null)
		{
			presenter.start();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (presenter != null)
		{
			presenter.stop();
		}
	}

	/**
	 * Bitmaps of both preview views are recycled here.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (demoView != null)
		{
			demoView.recycleBitmaps();
		}

		if (patternView != null)
		{
			patternView.recycleBitmaps();
		}

		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		if (presenter != null)
		{
			presenter.release();
		}
	}

	/**
	 * Only state value 8 is acted on: if the pattern file is missing on disk the download is
	 * cancelled, otherwise it is imported and the new item is appended to the grid without a full
	 * reload.
	 */
	@Override
	public void onProgress(String filename, int state, int progress, String taskId)
	{
		if (state == 8)
		{
			if (!new File(AppUtils.getPatternFilePath(this, filename)).exists())
			{
				presenter.cancelDownload(filename, taskId);
				return;
			}

			PatternItem item = presenter.importPattern(filename, taskId);
			if (item != null && mixFragment != null)
			{
				mixFragment.addPattern(item);
			}
		}
	}

	@Override
	public void onStateChanged(int state, int startSize, int downloadSize)
	{

	}

    /**
     * Called from a grid tap. Type -1 is the placeholder that MixPatternFragment puts first in the
     * list.
     */
    public void applyPatternItem(PatternItem item)
    {
        // the placeholder entry opens the pattern manager
        if (item.resourceType == -1)
        {
            startActivityForResult(new Intent(this, LockPatternManagerActivity.class), 2);
            return;
        }

		// Nothing is persisted here; the choice is only previewed until saveAndApplyStyle saves it.
		patternSettings.setResourceType(item.resourceType);
		patternSettings.setLocalCategory(item.category);
		patternSettings.setOnlineFileName(item.filePath);

        refreshDemo();
    }

    /**
     * Order matters: demoView must load the new pattern first, because refreshPatternView copies
     * its bitmaps.
     */
    private void refreshDemo() {
        demoView.setPattern(patternSettings);
        demoView.invalidate();
        refreshPatternView();
    }

    private void refreshPatternView() {
        patternView.setBitmapNormal(demoView.getBitmapNormal());
        patternView.setBitmapPressed(demoView.getBitmapPressed());
        // The scale is chosen from the resource type, so built-in and downloaded patterns can be
        // sized differently.
        patternView.setPatternScale(patternSettings.getResourceType());
        patternView.invalidate();
    }
}
