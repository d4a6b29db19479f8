package com.ixvarex;

/**
 * Reports to the stat endpoint that an ad was clicked.
 */
final class AdRequestTask extends ImpressionTrackTask
{
	AdRequestTask(QuMiConnect quMiConnect, String adId, String trackId)
	{
		// Same post as an impression; only the stat path differs.
		super(quMiConnect, adId, trackId, "stat/Click?");
	}
}
