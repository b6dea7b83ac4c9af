/*
 * Click handler on the search container: it reads the search box text at click time, gets a URL
 * from TimeUtils.buildSearchUrl with the panel's query, and hands both to
 * SuggestionPanel.openResult with no image URL.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.view.View;
import android.widget.EditText;

import com.calnozo.locker.utils.TimeUtils;

class SearchClickListener implements View.OnClickListener {
    final SuggestionPanel owner;
    final EditText changedMode;

    SearchClickListener(SuggestionPanel owner, EditText editText) {
        this.owner = owner;
        this.changedMode = editText;
    }

    @Override
    public void onClick(View v) {
        String clickUrl = TimeUtils.buildSearchUrl(owner.query, changedMode.getText().toString());
        owner.openResult(clickUrl, changedMode.getText().toString(), "");
    }
}
