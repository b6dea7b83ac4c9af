/*
 * Shows a grid of share targets and sends a tap either to a caller's SelectionListener or to a
 * background ShareTask, then closes the panel's dialog through FinishCallback. Grid position is
 * the shared key. PACKAGES, iconIds and labelIds are filled in the same order, so position n names
 * the same app in all three. Both listeners are set after construction. With neither set, a tap
 * starts a ShareTask and the close button does nothing.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share panel: a grid of apps to share with. With a SelectionListener the tapped app's package
 * goes to the listener, which does the sharing; without one the panel shares the lock screen's
 * picture itself through ShareTask.
 */
public class LinearLayoutShare extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Package names in grid order. onItemClick indexes this list directly with the grid position,
     * so its order must match labelIds.
     */
    private static final List<String> PACKAGES = Arrays.asList(
            "com.facebook.katana", "com.tencent.mm", "com.whatsapp", "com.twitter.android");

    LayoutInflater inflater;
    final List<Integer> iconIds = new ArrayList<Integer>();
    final List<Integer> labelIds = new ArrayList<Integer>();
    SettingsStore settings;
    /**
     * The picture to share, and the file it is written to before sharing.
     */
    String shareSource;
    String shareTarget;
    private SelectionListener selectionListener;
    private FinishCallback finishCallback;

    public LinearLayoutShare(Context context) {
        super(context);
        init(context);
    }

    public LinearLayoutShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        settings = SettingsStore.getInstance(context);
        shareSource = AppUtils.getWallpaperPath(context);
        shareTarget = AppUtils.getShareImagePath(context);
        // One generic share icon per package keeps iconIds the same length as PACKAGES.
        for (int i = 0; i < PACKAGES.size(); i++) {
            iconIds.add(android.R.drawable.ic_menu_share);
        }
        // Labels follow the order of PACKAGES, so position 2 labels the third package.
        labelIds.addAll(Arrays.asList(R.string.share_facebook, R.string.share_wechat, R.string.share_whatsapp, R.string.share_twitter));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must hold a GridView with id share_grid. The close button is
        // optional and is left unwired when absent.
        GridView grid = (GridView) findViewById(R.id.share_grid);
        grid.setAdapter(new ShareAdapter(this));
        grid.setOnItemClickListener(this);
        View close = findViewById(R.id.btn_close);
        if (close != null) {
            close.setOnClickListener(this);
        }
    }

    public void setOnClickShareListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setNotifyDismissDialogListener(FinishCallback callback) {
        this.finishCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = PACKAGES.get(position);
        if (selectionListener != null) {
            selectionListener.onItemSelected(packageName);
        } else {
            // The ShareTask runs on a thread of its own rather than on the UI thread.
            new Thread(new ShareTask(this, packageName)).start();
        }
    }

    /**
     * The close button only closes the panel's dialog.
     */
    @Override
    public void onClick(View v) {
        onShared();
    }

    /**
     * The share picture is written; nothing waits on it here.
     */
    void onImageSaved() {
    }

    /**
     * Sharing has been handed to the other app, so the panel's dialog can close.
     */
    void onShared() {
        // With no callback set, closing does nothing.
        if (finishCallback != null) {
            // View.post runs the callback on the view's UI thread, whichever thread calls
            // onShared, including the ShareTask thread.
            post(new Runnable() {
                @Override
                public void run() {
                    finishCallback.onFinished();
                }
            });
        }
    }
}
