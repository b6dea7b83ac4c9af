/*
 * Download listener whose onDownloadStart has an empty body, so it takes no action on any download
 * request.
 */
package com.talvivia.android.browserlibrary;

import com.tencent.smtt.sdk.DownloadListener;

final class NoOpDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String s, String s2, String s3, String s4, long l) {
    }
}
