package com.calnozo.locker.activity.password.pattern;

/**
 * Settings are set first, then the selected pattern's fields are saved to preferences. The pattern
 * manager reloads after those writes and before the source itself is stored.
 */
class PatternSetupTask implements Runnable {
    final LockPatternActivity activity;

    PatternSetupTask(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockerSettings.patternSource = "PATTERN_IN_APP";
        activity.lockerSettings.patternMode = 1;
        activity.lockerSettings.appLockUiType = 2;
        activity.preferences.putInt("PATTERN_RESOURCE_TYPE", activity.selectedPattern.getResourceType());
        activity.preferences.putInt("PATTERN_LOCAL_CATEGORY", activity.selectedPattern.getLocalCategory());
        activity.preferences.putInt("PATTERN_LOCAL_CATEGORY_INDEX", activity.selectedPattern.getLocalCategoryIndex());
        activity.preferences.putString("PATTERN_ONLINE_NORMAL", activity.selectedPattern.getOnlineNormal());
        activity.preferences.putString("PATTERN_ONLINE_PRESSED", activity.selectedPattern.getOnlinePressed());
        activity.patternManager.reload();
        activity.preferences.putString("LOCK_PATTERN_SOURCE", activity.lockerSettings.patternSource);
        // In preview mode the activity stays open; otherwise setup finishes with true.
        if (!activity.isPreviewMode()) {
            activity.finishSetup(true);
        }
    }
}
