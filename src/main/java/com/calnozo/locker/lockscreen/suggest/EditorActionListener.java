/*
 * Runs a search from the panel's search box when the keyboard reports done, next or a plain Enter,
 * sending the box text to SuggestionPanel.openResult with no image URL.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.locker.utils.TimeUtils;

class EditorActionListener implements TextView.OnEditorActionListener {
    final SuggestionPanel owner;
    final EditText changedMode;

    EditorActionListener(SuggestionPanel self, EditText editText) {
        this.owner = self;
        this.changedMode = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers an Enter key with no editor action. Returning true marks the action as
        // handled, while any other action returns false and is left to the default handling.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            String clickUrl = TimeUtils.buildSearchUrl(owner.query, changedMode.getText().toString());
            owner.openResult(clickUrl, changedMode.getText().toString(), "");
            return true;
        } else {
            return false;
        }
    }
}
