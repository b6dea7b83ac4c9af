package com.calnozo.locker.activity.password.pattern.mixpattern;

/**
 * Posted to the UI thread through the activity's handler.
 */
class DismissAndRefreshTask implements Runnable
{
	final LoadPatternTask loadTask;

	DismissAndRefreshTask(LoadPatternTask loadTask)
	{
		this.loadTask = loadTask;
	}

	@Override
	public void run()
	{
		// the dialog is cleared when the activity is destroyed meanwhile
		if (loadTask.activity.loadingDialog != null)
		{
			loadTask.activity.loadingDialog.dismiss();
		}

		// Setup is completed only once; later saves just close the dialog.
		if (!loadTask.activity.isSetupDone())
		{
			loadTask.activity.completeSetup(true);
		}
	}
}
