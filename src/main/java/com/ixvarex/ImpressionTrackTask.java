package com.ixvarex;

/**
 * Reports to the stat endpoint that an ad was shown.
 */
class ImpressionTrackTask implements Runnable
{
	final QuMiConnect quMiConnect;
	private final String adId;
	private final String trackId;
	private final String statPath;

	ImpressionTrackTask(QuMiConnect quMiConnect, String adId, String trackId)
	{
		// Default impression path; AdRequestTask passes the click path instead.
		this(quMiConnect, adId, trackId, "stat/Impression?");
	}

	ImpressionTrackTask(QuMiConnect quMiConnect, String adId, String trackId, String statPath)
	{
		this.quMiConnect = quMiConnect;
		this.adId = adId;
		this.trackId = trackId;
		this.statPath = statPath;
	}

	/**
	 * Posts the display ad parameters with the ad and track ids to the given stat path; returns the response or null.
	 */
	static String report(String statPath, String adId, String trackId)
	{
		// Body example: displayAdURLParams followed by &ad_id=1001&track_id=t-42.
		return HttpClient.post("http://apt.sdkhost.example/api/sdk/" + statPath,
				QuMiConnect.displayAdURLParams + "&ad_id=" + adId + "&track_id=" + trackId);
	}

	@Override
	public final void run()
	{
		// A failed post logs null rather than throwing.
		Logger.debug(quMiConnect.logTag, statPath + " " + report(statPath, adId, trackId));
	}
}
