package com.ixvarex;

import java.util.TimerTask;

/**
 * Fetches the next display ad for the same listener.
 */
final class AdRefreshTask extends TimerTask
{
	final QuMiConnect quMiConnect;

	AdRefreshTask(QuMiConnect quMiConnect)
	{
		this.quMiConnect = quMiConnect;
	}

	@Override
	public final void run()
	{
		// Uses the shared static listener, not one held by this task.
		quMiConnect.getDisplayAd(QuMiConnect.adListener);
	}
}
