/*
 * Handles a click on a displayed ad. Each click first reports the ad and track ids through the
 * connect object's startRequest. It then branches on the click event code. Code 2 shows a
 * confirmation dialog over AdView.activity, code 1 opens QuMiActivity with the target URL, and any
 * other code is only logged. With a null target URL, codes 1 and 2 do nothing beyond that request.
 */
package com.ixvarex;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class DownloadController implements View.OnClickListener {
	final QuMiConnect connect;
	private final String adId;
	private final String trackId;
	private final String targetUrl;
	private final String appName;
	/**
	 * Set once by buildResponse from the server's click_event field; only the values 1 and 2 lead
	 * to any action.
	 */
	private final int clickEvent;

	DownloadController(QuMiConnect connect, String adId, String trackId,
			int clickEvent, String targetUrl, String appName) {
		this.connect = connect;
		this.adId = adId;
		this.trackId = trackId;
		this.clickEvent = clickEvent;
		this.targetUrl = targetUrl;
		this.appName = appName;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug(connect.logTag, "adview clicked");
		Logger.debug(connect.logTag, "========get params=========");
		Logger.debug(connect.logTag, "========get params=========");

		// Runs before the branch, so the request starts for every click, even when the target URL
		// is null or the code is unknown.
		connect.startRequest(adId, trackId);

		if (clickEvent == 2) {
			Logger.debug(connect.logTag, "点击下载的广告");
			if (targetUrl == null) {
			} else {
				// The positive button gets a DownloadClickListener carrying the URL, app name and
				// ids, and the negative button gets a DownloadCancelListener for this controller.
				AlertDialog ad = new AlertDialog.Builder(AdView.activity)
						.setTitle("应用下载")
						.setMessage("点确定下载应用:" + appName + "!")
						.setPositiveButton("确定",
								new DownloadClickListener(this, targetUrl, appName,
										adId, trackId)).setNegativeButton(
								"取消", new DownloadCancelListener(this))
						.create();
				// 显示对话框
				ad.show();
			}

		} else if (clickEvent == 1) {
			Logger.debug(connect.logTag, "点击跳转的广告");

			if (targetUrl==null){
			}else{
				Intent i = new Intent(connect.context, QuMiActivity.class);
				// QuMiActivity receives the target URL under the extra key "includeUrl".
				i.putExtra("includeUrl",targetUrl);
				connect.context.startActivity(i);
			}
		} else {
			Logger.debug("广告类型", "非跳转非打开网页");
		}

	}
}
