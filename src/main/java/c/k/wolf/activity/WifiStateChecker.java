/*
 * Polls the Wi-Fi state once per second until Wi-Fi is disabled, switching it off on the first
 * pass, then messages WifiHandler to start hosting.
 */
package c.k.wolf.activity;

import android.net.wifi.WifiManager;

final class WifiStateChecker implements Runnable {

	final GameActivity activity;

	public WifiStateChecker(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The first run is on a plain thread, and later runs are on wifiHandler's thread. A state
		// other than the three checked, such as enabling or unknown, neither reposts nor signals,
		// so polling stops there.
		int wifiState = activity.wifiManager.getWifiState();
		if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
			activity.wifiManager.setWifiEnabled(false);

			activity.wifiHandler.postDelayed(activity.wifiChecker, 1000);
		} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
			activity.wifiHandler.postDelayed(activity.wifiChecker, 1000);
		} else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
			activity.wifiHandler.sendEmptyMessage(0);
		}
	}
}
