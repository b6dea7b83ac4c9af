/*
 * Called by BrowserClickListener when the browser's close button is tapped.
 */
package com.talvivia.android.browserlibrary;

public interface BrowserCloseListener {

    void onClose();
}
