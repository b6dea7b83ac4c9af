package com.calnozo.locker.activity.password.pattern.mixpattern;

/**
 * Runs off the UI thread after applySettings shows the loading dialog. It saves the selection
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
		activity.lockConfig.lockerType = 12;
		activity.lockConfig.patternStyle = 2;

		activity.settingsPrefs.putInt("MIX_PATTERN_RESOURCE_TYPE",
				activity.patternSettings.getResourceType());

		activity.settingsPrefs.putInt("MIX_PATTERN_LOCAL_CATEGORY",
				activity.patternSettings.getLocalCategory());

		activity.settingsPrefs.putString("MIX_PATTERN_ONLINE_FILENAME",
				activity.patternSettings.getOnlineFileName());

		activity.demoView.saveBitmaps();
		activity.handler.post(new DismissAndRefreshTask(this));
	}
}
