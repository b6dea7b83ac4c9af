package com.calnozo.locker.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.lockscreen.suggest.FeedManager;
import com.calnozo.locker.lockscreen.suggest.HotwordsCallback;
import com.calnozo.locker.lockscreen.suggest.SuggestionPanel;
import com.calnozo.locker.prefs.PreferenceStore;

/**
 * Search screen opened from the notification's search button: the hotwords panel with its search
 * box. Inside this screen SuggestionPanel opens a picked result in the browser directly.
 */
public class SearchActivity extends android.support.v7.app.AppCompatActivity implements HotwordsCallback {
    private SuggestionPanel searchPanel;
    private FeedManager feedManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.single_card_content, null);
        setContentView(content);

        PreferenceStore prefs = new PreferenceStore(LockerApplication.getInstance());
        String searchUrl = prefs.getString("headlines_search_url", "http://www.searchthis.com/web?mgct=sb&o=PARTNER_ID&q=%s");
        searchPanel = new SuggestionPanel(this, content, searchUrl);
        // 2 shows the editable search box.
        searchPanel.setLayoutMode(2);
        // The hotwords loaded so far show at once; a fresh fetch replaces them when it succeeds.
        searchPanel.bind(LockerApplication.suggestData);

        feedManager = FeedManager.getInstance();
        feedManager.setHotwordsCallback(this);
        feedManager.fetchHotwords(this);
    }

    @Override
    public void onResult(int code) {
        if (code == 200) {
            searchPanel.bind(LockerApplication.suggestData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedManager.setHotwordsCallback(null);
    }
}
