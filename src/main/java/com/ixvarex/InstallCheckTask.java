/*
 * Timer task that runs repeatedly until the ad's app shows up as installed. Each run builds a
 * DownloadController and a listener just to call isAppInstalled. On success it cancels itself and
 * posts to the installed stat path.
 */
package com.ixvarex;

import java.util.TimerTask;

/**
 * Polls until the downloaded app is installed, then reports the install and stops.
 */
final class InstallCheckTask extends TimerTask
{
	final QuMiConnect quMiConnect;
	private final String appName;
	private final String adId;
	private final String trackId;

	InstallCheckTask(QuMiConnect quMiConnect, String appName, String adId, String trackId)
	{
		this.quMiConnect = quMiConnect;
		this.appName = appName;
		this.adId = adId;
		this.trackId = trackId;
	}

	@Override
	public final void run()
	{
		DownloadController controller = new DownloadController(quMiConnect, adId, trackId, 2, null, appName);
		if (new DownloadClickListener(controller, null, appName, adId, trackId).isAppInstalled(appName)) {
			// Cancelling first stops any later runs, so the install is reported once.
			cancel();
			Logger.log(quMiConnect.logTag, "安装通知: " + ImpressionTrackTask.report(SdkConfig.installedPath, adId, trackId));
		}
	}
}
