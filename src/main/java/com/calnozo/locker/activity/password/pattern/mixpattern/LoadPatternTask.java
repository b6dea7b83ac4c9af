package com.calnozo.locker.activity.password.pattern.mixpattern;

/**
 * Runs off the UI thread after saveAndApplyStyle shows the loading dialog. It saves the selection
 * under the same keys MixPatternSettings reads. It then posts the dismiss back through the
 * activity's handler.
 */
class LoadPatternTask implements Runnable
{
	final LockMixPatternActivity activity;

	LoadPatternTask(LockMixPatternActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.lockerSettings.unlockStyle = 12;
		activity.lockerSettings.passwordStyle = 2;

		activity.prefs.putInt("MIX_PATTERN_RESOURCE_TYPE",
				activity.patternSettings.getResourceType());

		activity.prefs.putInt("MIX_PATTERN_LOCAL_CATEGORY",
				activity.patternSettings.getLocalCategory());

		activity.prefs.putString("MIX_PATTERN_ONLINE_FILENAME",
				activity.patternSettings.getOnlineFileName());

		activity.demoView.saveBitmaps();
		activity.handler.post(new DismissAndRefreshTask(this));
	}
}
