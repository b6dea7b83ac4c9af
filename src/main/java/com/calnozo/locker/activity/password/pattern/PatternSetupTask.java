package com.calnozo.locker.activity.password.pattern;

/**
 * Settings are set first, then the selected pattern's fields are saved to preferences. The pattern
 * view reloads its bitmaps after those writes and before the source itself is stored.
 */
class PatternSetupTask implements Runnable {
    final LockPatternActivity activity;

    PatternSetupTask(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockerSettings.patternSource = "PATTERN_IN_APP";
        activity.lockerSettings.unlockStyle = 1;
        activity.lockerSettings.passwordStyle = 2;
        activity.prefs.putInt("PATTERN_RESOURCE_TYPE", activity.patternSettings.getResourceType());
        activity.prefs.putInt("PATTERN_LOCAL_CATEGORY", activity.patternSettings.getLocalCategory());
        activity.prefs.putInt("PATTERN_LOCAL_CATEGORY_INDEX", activity.patternSettings.getLocalCategoryIndex());
        activity.prefs.putString("PATTERN_ONLINE_NORMAL", activity.patternSettings.getOnlineNormal());
        activity.prefs.putString("PATTERN_ONLINE_PRESSED", activity.patternSettings.getOnlinePressed());
        activity.patternView.loadBitmaps(false, 1.0F);
        activity.prefs.putString("LOCK_PATTERN_SOURCE", activity.lockerSettings.patternSource);
        // The activity stays open while a password check runs; otherwise setup finishes with true.
        if (!activity.launchPasswordVerify()) {
            activity.finishWithResult(true);
        }
    }
}
