package com.talvivia.android.browserlibrary;

import com.tencent.smtt.sdk.b_2;

/**
 * Every callback is ignored; the arguments are neither stored nor acted on.
 */
final class NoOpDownloadListener implements b_2 {
    @Override
    public void a(String s, String s2, String s3, String s4, long l) {
    }
}
