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

		// Setup finishes here unless a password check was started; its result finishes it then.
		if (!loadTask.activity.launchPasswordVerify())
		{
			loadTask.activity.finishWithResult(true);
		}
	}
}
