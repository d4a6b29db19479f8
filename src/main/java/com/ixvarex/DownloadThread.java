/*
 * Downloads an ad's app on a background thread. It streams the URL into a file under external
 * storage, and calls onDownloadComplete only if that succeeds.
 */
package com.ixvarex;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Saves the ad's app under external storage's qumi/ as <appName>.apk, then hands on to onDownloadComplete.
 */
final class DownloadThread extends Thread
{
	final DownloadClickListener listener;
	private final String url;
	private final String appName;

	DownloadThread(DownloadClickListener listener, String url, String appName)
	{
		this.listener = listener;
		this.url = url;
		this.appName = appName;
	}

	@Override
	public final void run()
	{
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "qumi");
			// mkdirs returns false when the folder already exists, so its result is not checked.
			dir.mkdirs();
			HttpClient.copy(new URL(url).openStream(), new FileOutputStream(new File(dir, appName + ".apk")));
		} catch (IOException e) {
			Logger.error("DownloadThread", url + ": " + e);
			return;
		} finally {
			// Because finally runs before the early return, the progress dialog closes after both
			// success and failure.
			listener.progressDialog.dismiss();
		}
		DownloadClickListener.onDownloadComplete(listener);
	}
}
