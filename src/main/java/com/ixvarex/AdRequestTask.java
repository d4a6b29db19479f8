package com.ixvarex;

/**
 * Reports to the stat endpoint that an ad was clicked.
 */
final class AdRequestTask implements Runnable
{
	final QuMiConnect quMiConnect;
	private final String adId;
	private final String trackId;

	AdRequestTask(QuMiConnect quMiConnect, String adId, String trackId)
	{
		this.quMiConnect = quMiConnect;
		this.adId = adId;
		this.trackId = trackId;
	}

	@Override
	public final void run()
	{
		Logger.debug(quMiConnect.logTag, "click: " + ImpressionTrackTask.report("stat/Click?", adId, trackId));
	}
}
