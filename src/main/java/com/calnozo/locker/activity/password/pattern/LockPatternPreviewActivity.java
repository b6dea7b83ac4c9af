/*
 * Data comes in through the EXTRA_POSITION and EXTRA_PATTERN_INFO extras, and Glide loads the
 * preview image. PatternDownloader reports through the two DownloadListener callbacks, and each
 * callback writes state and progress into patternInfo and the button. The downloader is started in
 * onResume, stopped in onStop and released in onDestroy, each time only when patternInfo is
 * present.
 */
package com.calnozo.locker.activity.password.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.progressbutton.ProcessButton;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.password.pattern.download.DownloadListener;
import com.calnozo.locker.activity.password.pattern.download.PatternDownloader;
import com.calnozo.locker.activity.password.pattern.download.PatternItem;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ztui.materialdesign.ProgressWheel;

import java.io.File;

/**
 * Previews one pattern. The button starts or cancels its download, and finish returns the updated
 * PatternItem.
 */
public class LockPatternPreviewActivity extends BaseActivity2 implements
        DownloadListener, View.OnClickListener {

    ProgressWheel progressWheel;
    private PatternItem patternInfo;
    private PatternDownloader patternPresenter;
    private ProcessButton actionButton;
    private ImageView previewImage;
    private TextView titleView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_preview);
        // Built with the application context and true, while the pattern screen passes the
        // activity and false.
        patternPresenter = new PatternDownloader(getApplicationContext(), true);
        patternPresenter.setListener(this);
        if (getIntent() != null) {
            // Defaults to -1 when absent; it is only echoed back in finish.
            position = getIntent().getIntExtra("EXTRA_POSITION", -1);
            patternInfo = (PatternItem) getIntent().getSerializableExtra("EXTRA_PATTERN_INFO");
        }
        titleView = (TextView) findViewById(R.id.pattern_title);
        actionButton = (ProcessButton) findViewById(R.id.action_apply);
        previewImage = (ImageView) findViewById(R.id.pattern_view);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        // Without PatternItem the screen stays blank and the button gets no click listener.
        if (patternInfo != null) {
            titleView.setText(patternInfo.getTitle());
            setupActionButton();
            Glide.with(this).load(patternInfo.getPreview()).fitCenter()
                    .listener(new PatternPreviewLoadListener(this)).into(previewImage);
        }
    }

    private void setupActionButton() {
        actionButton.setNormalText(getResources().getString(
                R.string.pattern_download_label));
        // The button starts from state 0 and shows the item's stored progress.
        actionButton.setState(0);
        actionButton.setProgress(patternInfo.getProgress());
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (patternInfo != null && patternPresenter != null) {
            patternPresenter.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (patternInfo != null && patternPresenter != null) {
            patternPresenter.stop();
        }
    }

    @Override
    public void finish() {
        // Returns OK with the current state and progress so the manager can update its lists.
        // Without PatternItem, no result is set.
        if (patternInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_POSITION", position);
            intent.putExtra("EXTRA_PATTERN_INFO", patternInfo);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (patternInfo != null && patternPresenter != null) {
            patternPresenter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (patternInfo != null) {
            switch (v.getId()) {
                case R.id.action_apply:
                    dispatchAction(patternInfo);
                    break;
            }
        }

    }

    private void dispatchAction(PatternItem info) {
        // State 1 enqueues a download, and states 2, 4 and 16 cancel it; any other state, such as
        // 8, makes the click do nothing.
        switch (info.getState()) {
            case 1:
                if (patternPresenter != null) {
                    patternPresenter.enqueueDownload(0,
                            info.getPattern(), info.getTitle());
                }
                break;
            case 2:
            case 4:
            case 16:
                if (patternPresenter != null) {
                    patternPresenter.cancelDownload(info.getPattern(),
                            info.getTitle());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStateChanged(int id, int state, int progress) {
        // The numeric id is not compared with the item, so every state change from the downloader
        // updates this screen.
        if (patternInfo != null) {
            patternInfo.setState(state);
            patternInfo.setProgress(progress);
            updateProgress(progress);
        }
    }

    @Override
    public void onProgress(String id, int state, int progress,
                           String downloadUrl) {
        // String-id reports are filtered to this screen's pattern, and all others are ignored.
        if (patternInfo != null && id.equals(patternInfo.getPattern())) {
            if (state == 8) {
                File patternFile = new File(AppUtils.getPatternFilePath(this, id));
                // A missing file cancels the download and returns before state 8 is stored;
                // otherwise the pattern is imported and state 8 is recorded below.
                if (!patternFile.exists()) {
                    patternPresenter.cancelDownload(id, downloadUrl);
                    return;
                }
                patternPresenter.importPattern(id, downloadUrl);
            }
            patternInfo.setState(state);
            patternInfo.setProgress(progress);
            updateProgress(progress);
        }
    }

    /**
     * Only the button shows download progress; progressWheel is not changed here.
     */
    private void updateProgress(int Progress) {
        actionButton.setProgress(Progress);
    }
}
